/*
 * Holds the SmartPlugService singleton, created when the holder class is initialized.
 */
package nl.seldavan.toon.android.newservice;

class SmartPlugServiceHolder {
  static final SmartPlugService instance = new SmartPlugService();
}
