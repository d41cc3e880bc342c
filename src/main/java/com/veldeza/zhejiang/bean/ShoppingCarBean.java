/*
 * Plain holder filled by setters from a parsed cart entry and read back through the getters. It
 * does no parsing or checking, so null or non-numeric text reaches the screens exactly as it was
 * set.
 */
package com.veldeza.zhejiang.bean;

/**
 * One cart entry as the server's cartDetail lists it. All values are kept as the server's text;
 * sum is the count of tickets and amount is price × sum, worked out by the screens.
 */
public class ShoppingCarBean {
    private String url;
    private String cartID;
    private String memberID;
    private String gameID;
    private String weight;
    private String lotteryName;
    /**
     * price and sum must be parsed by whoever multiplies them; a blank or decimal string is not
     * rejected here.
     */
    private String price;
    private String sum;
    private String amount;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCartID() {
        return cartID;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
