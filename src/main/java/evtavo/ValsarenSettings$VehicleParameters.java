/*
 * Mutable holder for vehicle dimensions, weights, speed limit, axle count and cargo type.
 * ValsarenSettings.setVehicleParameters reads its public fields one by one.
 */
package evtavo;

public class ValsarenSettings$VehicleParameters {
    public float heightInMeters;
    public float widthInMeters;
    public float lengthInMeters;
    public float weightInKg;
    public float weightPerAxleInKg;
    public int maximalSpeedInKmH;
    public float turningRadiusInMeters;
    public int numberOfAxles;
    public ValsarenSettings$CargoType cargoType = ValsarenSettings$CargoType.Unspecified;

    /**
     * Takes the cargo as its int code and converts it through CargoType.FromInt. A code without a
     * constant, such as 10, therefore throws IllegalArgumentException during construction.
     */
    private ValsarenSettings$VehicleParameters(float heightInMeters, float widthInMeters, float lengthInMeters, float weightInKg, float weightPerAxleInKg, int maximalSpeedInKmH, float turningRadiusInMeters, int numberOfAxles, int cargoType) {
        this.heightInMeters = heightInMeters;
        this.widthInMeters = widthInMeters;
        this.lengthInMeters = lengthInMeters;
        this.weightInKg = weightInKg;
        this.weightPerAxleInKg = weightPerAxleInKg;
        this.maximalSpeedInKmH = maximalSpeedInKmH;
        this.turningRadiusInMeters = turningRadiusInMeters;
        this.numberOfAxles = numberOfAxles;
        this.cargoType = ValsarenSettings$CargoType.FromInt(cargoType);
    }

    /**
     * Leaves every numeric field at zero and cargoType at Unspecified.
     */
    public ValsarenSettings$VehicleParameters() {
    }
}
