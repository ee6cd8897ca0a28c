/*
 * Stand-in for the channel SDK's order.
 */
package com.basketballxiaomi.entity;

public class OrderInfo {
    public String cpOrderID;
    public int count;
    public double amount;
    public String goodsID;
    public String goodsName;
    public String goodsDesc;
    public double price;
    public String extrasParams;

    public void setCpOrderID(String value) {
        cpOrderID = value;
    }

    public void setCount(int value) {
        count = value;
    }

    public void setAmount(double value) {
        amount = value;
    }

    public void setGoodsID(String value) {
        goodsID = value;
    }

    public void setGoodsName(String value) {
        goodsName = value;
    }

    public void setGoodsDesc(String value) {
        goodsDesc = value;
    }

    public void setPrice(double value) {
        price = value;
    }

    public void setExtrasParams(String value) {
        extrasParams = value;
    }
}
