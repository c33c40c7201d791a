/*
 * Holds the boiler's brand, its type and whether it uses OpenTherm.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class BoilerMetaInfo {
    public String boilerBrand;
    public String boilerType;
    public boolean opentherm;
}
