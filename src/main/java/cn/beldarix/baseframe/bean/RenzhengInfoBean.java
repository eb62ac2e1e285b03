/*
 * Gathers one record into a flat set of fields: ids and an int type, text answers, proof-material
 * strings, three extra url slots, and a block of enterprise and operator fields. The class holds
 * no logic; each setter stores its argument and each getter returns it, so nothing enforces which
 * fields a given kind of record fills. Fields never set read 0 for ints and null for strings.
 */
package cn.beldarix.baseframe.bean;

/**
 * A personal or company certification application.
 */
public class RenzhengInfoBean {

    private int id;
    /**
     * tradeId and tradeName are stored separately and not kept in step, so changing one leaves the
     * other as it was.
     */
    private int tradeId;
    private String tradeName;
    /**
     * materialType is an int with no range check; any value is accepted, and 0 is what an unset
     * record reads.
     */
    private int materialType;
    private String organnization;
    private String position;
    /**
     * explainShowType is text, not an int like materialType, so it is compared as a string.
     */
    private String explainShowType;
    private String explains;
    private String credentialsNo;
    private String worksName;
    /**
     * proveMaterial and extralProveMaterial are two separate single strings, so each field holds
     * one string however much material it names.
     */
    private String proveMaterial;
    private String extralProveMaterial;
    /**
     * Exactly three extra url slots exist as fields rather than a list, so a fourth url has no
     * place in this bean.
     */
    private String extraUrlOne;
    private String extraUrlTwo;
    private String extraUrlThree;
    private String name;
    private String information;
    /**
     * The enterprise and operator fields sit beside the personal ones in the same object, so one
     * instance can carry both sets at once.
     */
    private String enterpriseName;
    private String enterpriseNo;
    private String operateName;
    private String operatePhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTradeId() {
        return tradeId;
    }

    public void setTradeId(int tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getOrgannization() {
        return organnization;
    }

    public void setOrgannization(String organnization) {
        this.organnization = organnization;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getExplainShowType() {
        return explainShowType;
    }

    public void setExplainShowType(String explainShowType) {
        this.explainShowType = explainShowType;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public String getCredentialsNo() {
        return credentialsNo;
    }

    public void setCredentialsNo(String credentialsNo) {
        this.credentialsNo = credentialsNo;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getProveMaterial() {
        return proveMaterial;
    }

    public void setProveMaterial(String proveMaterial) {
        this.proveMaterial = proveMaterial;
    }

    public String getExtralProveMaterial() {
        return extralProveMaterial;
    }

    public void setExtralProveMaterial(String extralProveMaterial) {
        this.extralProveMaterial = extralProveMaterial;
    }

    public String getExtraUrlOne() {
        return extraUrlOne;
    }

    public void setExtraUrlOne(String extraUrlOne) {
        this.extraUrlOne = extraUrlOne;
    }

    public String getExtraUrlTwo() {
        return extraUrlTwo;
    }

    public void setExtraUrlTwo(String extraUrlTwo) {
        this.extraUrlTwo = extraUrlTwo;
    }

    public String getExtraUrlThree() {
        return extraUrlThree;
    }

    public void setExtraUrlThree(String extraUrlThree) {
        this.extraUrlThree = extraUrlThree;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseNo() {
        return enterpriseNo;
    }

    public void setEnterpriseNo(String enterpriseNo) {
        this.enterpriseNo = enterpriseNo;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getOperatePhone() {
        return operatePhone;
    }

    /**
     * Like every setter here, it stores the argument as given, null included.
     */
    public void setOperatePhone(String operatePhone) {
        this.operatePhone = operatePhone;
    }
}
