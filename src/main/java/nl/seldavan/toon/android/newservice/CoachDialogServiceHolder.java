package nl.seldavan.toon.android.newservice;

/**
 * Holds the CoachDialogService singleton
 *
 */
class CoachDialogServiceHolder {
  /**
   * Created once, when this holder class is first used.
   */
  static final CoachDialogService instance = new CoachDialogService();
}
