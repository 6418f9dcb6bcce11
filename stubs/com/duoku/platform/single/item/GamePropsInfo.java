package com.duoku.platform.single.item;

/**
 * Stand-in for the Baidu channel SDK's goods description handed to the pay centre.
 */
public class GamePropsInfo {
    private final String propsId;
    private final String price;
    private final String title;

    public GamePropsInfo(String propsId, String price, String title, String userData) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
    }

    @Override
    public String toString() {
        return title + " " + price + " yuan, code " + propsId;
    }
}
