/*
 * Pairs a car id with a year, both kept as unparsed strings, so any year format is stored as
 * given.
 */
package com.bridetra.bean;

public class CarModelChildItemBean2 {

    private String carId;
    private String year;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
