/*
 * Plain holder for one car model row with its name, its displacement text and an expend flag; it
 * only stores these values and has no logic of its own.
 */
package com.bridetra.bean;

public class CarModelChildItemBean {

    private String carName;
    private String displacement;
    private boolean expend;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }
}
