/*
 * Holds the shared LoginKpiService, built when this class is first initialized.
 */
package nl.seldavan.toon.android.newservice;

 class KpiServiceHolder {
    static final LoginKpiService INSTANCE = new LoginKpiService();
}
