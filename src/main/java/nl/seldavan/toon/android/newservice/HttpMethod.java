/*
 * Pairs the GET and POST request kinds with the integer codes 0 and 1, which getValue returns.
 */
package nl.seldavan.toon.android.newservice;

enum HttpMethod {
    // @formatter:off
    GET(0),
    POST(1);
    // @formatter:on

    private final int value;


    private HttpMethod(final int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

}
