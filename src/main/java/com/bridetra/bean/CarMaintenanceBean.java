/*
 * Holds one transmission maintenance record for a car model: gearbox, oil and filter
 * specifications, the oil amount and how it is changed, the parts needed, and image references for
 * fitting and screw position diagrams. It is a plain data holder with one getter and one setter
 * per field and no logic, so each value comes back exactly as set, with null for strings and 0 for
 * ints that were never set.
 */
package com.bridetra.bean;

/**
 * No constructor is declared, so only the default no-argument one exists and every field starts
 * unset until its setter runs.
 */
public class CarMaintenanceBean {
    /**
     * id, carId and goodsId are all ints, so an id that was never set reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int id;//序号
    private int carId;//车型ID
    private int goodsId;//商品ID
    private String gearboxModel;//变速箱型号
    private String oilModel;//润滑油规格
    /**
     * The added amount is stored as text rather than a number, so any unit or range in it stays as
     * given and callers must parse it before doing arithmetic.
     */
    private String oilConsumption;//总添加量
    private String oilPadModel;//油垫型号
    private String changeWayType;//换油方式
    private String strainerModel;//滤网型号
    private String cleaningAgent;//冲洗剂
    private String connectorModel;//接头型号
    /**
     * The image fields hold strings, not loaded images; whatever displays them has to resolve each
     * string itself.
     */
    private String oilModelImage;//油滤网装入方式示意图
    private String connectorModelImage;//接头型号
    private String oilScrewPositionImage;//油螺丝位置
    private String oilCheckScrewPositionImage;//加油油尺口位置
    private String pipelineInterfacePositionImage;//接冲洗管对口位置
    private String oilPadImage;//油垫示意图

    /**
     * Both timestamps are kept as plain strings with no parsing or format check, so they keep
     * whatever form they were set in.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * The name is stored next to carId, and nothing in this class keeps the two in step.
     */
    private String carName;//车型名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGearboxModel() {
        return gearboxModel;
    }

    public void setGearboxModel(String gearboxModel) {
        this.gearboxModel = gearboxModel;
    }

    public String getOilModel() {
        return oilModel;
    }

    public void setOilModel(String oilModel) {
        this.oilModel = oilModel;
    }

    public String getOilConsumption() {
        return oilConsumption;
    }

    public void setOilConsumption(String oilConsumption) {
        this.oilConsumption = oilConsumption;
    }

    public String getOilPadModel() {
        return oilPadModel;
    }

    public void setOilPadModel(String oilPadModel) {
        this.oilPadModel = oilPadModel;
    }

    public String getChangeWayType() {
        return changeWayType;
    }

    public void setChangeWayType(String changeWayType) {
        this.changeWayType = changeWayType;
    }

    public String getStrainerModel() {
        return strainerModel;
    }

    public void setStrainerModel(String strainerModel) {
        this.strainerModel = strainerModel;
    }

    public String getCleaningAgent() {
        return cleaningAgent;
    }

    public void setCleaningAgent(String cleaningAgent) {
        this.cleaningAgent = cleaningAgent;
    }

    public String getConnectorModel() {
        return connectorModel;
    }

    public void setConnectorModel(String connectorModel) {
        this.connectorModel = connectorModel;
    }

    public String getOilModelImage() {
        return oilModelImage;
    }

    public void setOilModelImage(String oilModelImage) {
        this.oilModelImage = oilModelImage;
    }

    public String getConnectorModelImage() {
        return connectorModelImage;
    }

    public void setConnectorModelImage(String connectorModelImage) {
        this.connectorModelImage = connectorModelImage;
    }

    public String getOilScrewPositionImage() {
        return oilScrewPositionImage;
    }

    public void setOilScrewPositionImage(String oilScrewPositionImage) {
        this.oilScrewPositionImage = oilScrewPositionImage;
    }

    public String getOilCheckScrewPositionImage() {
        return oilCheckScrewPositionImage;
    }

    public void setOilCheckScrewPositionImage(String oilCheckScrewPositionImage) {
        this.oilCheckScrewPositionImage = oilCheckScrewPositionImage;
    }

    public String getPipelineInterfacePositionImage() {
        return pipelineInterfacePositionImage;
    }

    public void setPipelineInterfacePositionImage(String pipelineInterfacePositionImage) {
        this.pipelineInterfacePositionImage = pipelineInterfacePositionImage;
    }

    public String getOilPadImage() {
        return oilPadImage;
    }

    public void setOilPadImage(String oilPadImage) {
        this.oilPadImage = oilPadImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
