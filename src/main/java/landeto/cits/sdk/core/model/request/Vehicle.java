/*
 * Plain mutable holder for a vehicle's type, subtype, weight and three dimensions.
 * BaseDeviceRegister.generateRegistration copies each field unchanged into the "vehicleInfo"
 * object.
 */
package landeto.cits.sdk.core.model.request;

public class Vehicle {
    public String vehicleType;
    public String vehicleSubType;
    public int vehicleWeight;
    public double vehicleWidth;
    public double vehicleLength;
    public double vehicleHeight;

    /**
     * No checks are made, so null type strings or non-finite dimensions pass straight through to
     * the builder.
     */
    public Vehicle(String vehicleType, String vehicleSubType, int vehicleWeight, double vehicleWidth, double vehicleLength, double vehicleHeight) {
        this.vehicleType = vehicleType;
        this.vehicleSubType = vehicleSubType;
        this.vehicleWeight = vehicleWeight;
        this.vehicleWidth = vehicleWidth;
        this.vehicleLength = vehicleLength;
        this.vehicleHeight = vehicleHeight;
    }
}
