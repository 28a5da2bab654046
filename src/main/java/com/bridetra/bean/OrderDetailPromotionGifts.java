/*
 * Describes one promotion gift on an order line, with its title, face value and image name, all
 * stored as strings with plain getters and setters; OrderDatailBean holds a list of these.
 */
package com.bridetra.bean;

public class OrderDetailPromotionGifts {

    private String giftTitle;//赠品标题
    private String giftPrice;//赠品优惠券面值
    private String giftFileName;//赠品图片

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftFileName() {
        return giftFileName;
    }

    public void setGiftFileName(String giftFileName) {
        this.giftFileName = giftFileName;
    }
}
