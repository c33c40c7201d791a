package nl.seldavan.toon.android.newservice;

/**
 * Holds the GraphDataService singleton
 *
 */
class GraphDataServiceHolder {
  /**
   * Created once, when this holder class is first used.
   */
  static final GraphDataService instance = new GraphDataService();
}
