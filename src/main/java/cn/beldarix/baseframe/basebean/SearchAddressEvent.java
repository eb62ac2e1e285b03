/*
 * Carries one chosen location as plain fields: a name, a full address text, its province, city and
 * area parts, and a latitude and longitude pair. Every setter stores its argument as given and
 * every getter returns it unchanged, so nothing keeps the address text in step with its parts.
 */
package cn.beldarix.baseframe.basebean;

/**
 * A place picked on the address search screen.
 */
public class SearchAddressEvent {

    private String addressName;
    private String address;
    private String addressProvince;
    private String addressCity;
    private String addressArea;
    /**
     * Both coordinates read 0.0 when never set, and 0.0, 0.0 is itself a valid point, so an
     * unfilled event cannot be told apart from one placed there.
     */
    private double latitude;
    private double longitude;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
