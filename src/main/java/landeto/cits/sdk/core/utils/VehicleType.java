/*
 * Groups string constants for vehicle kinds: Type lists the main kinds, and each other nested
 * interface lists the subtype strings for the kind named in it.
 */
package landeto.cits.sdk.core.utils;

public interface VehicleType {
    /**
     * Spelling and spaces matter wherever these strings are compared, since "Public Transport"
     * contains a space and "HeavyTruck" in TruckSubtype does not.
     */
    interface Type {
        String CAR = "Car";
        String BICYCLE = "Bicycle";
        String MOTO = "Moto";
        String TRUCK = "Truck";
        String PEDESTRIAN = "Pedestrian";
        String PUBLIC_TRANSPORT = "Public Transport";
        String SPECIAL = "Special";
    }

    interface CarSubtype {
        String EMPTY = "";
    }

    interface BicycleSubtype {
        String NORMAL_BICYCLE = "Normal Bicycle";
        String E_BICYCLE = "E-Bicycle";
        String MOPED = "Moped";
        String SPECIAL_BIKE = "SpecialBike";
    }

    interface MotoSubtype {
        String MOTORCYCLE = "Motorcycle";
    }

    interface TruckSubtype {
        String DANGEROUS_GOODS = "Dangerous Goods";
        String HEAVY_TRUCK = "HeavyTruck";
    }

    interface PedestrianSubtype {
        String EMPTY = "";
    }

    interface PublicTransportSubtype {
        String BUS = "Bus";
        String METRO = "Metro";
        String TRAIN = "Train";
        String TRAM = "Tram";
        String HOV = "HOV";
    }

    interface BusSubtype {
        String EMPTY = "";
    }

    interface SpecialSubtype {
        String DUTCH_ROAD_INSPECTOR = "Dutch Road Inspector";
        String AMBULANCE = "Ambulance";
    }
}
