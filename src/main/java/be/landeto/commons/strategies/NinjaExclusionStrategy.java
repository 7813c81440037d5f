/*
 * Gson exclusion strategy that drops chosen fields of the travel-time and location model classes,
 * keyed by the exact class that declares each field. Each branch tests the declaring class first
 * and then the field name. Names compare case-sensitively, so "Id" does not match "id". Whether it
 * affects writing, reading or both depends on how it is registered on the GsonBuilder.
 */
package be.landeto.commons.strategies;

import be.landeto.commons.http.model.position.BMLocation;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTime;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTime2;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class NinjaExclusionStrategy implements ExclusionStrategy {


    @Override
    public boolean shouldSkipField(FieldAttributes f) {

        // The declaring class is compared with ==, so a field inherited from a listed class still
        // matches that class, while a field a subclass declares itself does not.
        if (f.getDeclaringClass() == PersonalTravelTimeWithModalityOverviewResponse.class) {

            return f.getName().equals("request") ||
                    f.getName().equals("departureNow") ||
                    f.getName().equals("departureDate");

        } else if (f.getDeclaringClass() == PersonalTravelTimeWithModalityRequest.class || f.getDeclaringClass() == PersonalTravelTimeWithModalityOverviewRequest.class) {

            return f.getName().equals("dateTimeNow") ||
                    f.getName().equals("departureFromCurrentPosition") ||
                    f.getName().equals("arrivalFromCurrentPosition");

        } else if (f.getDeclaringClass() == BMLocation.class) {

            return f.getName().equals("isFavorite") || f.getName().equals("isFromCurrentPosition");

        } else if (f.getDeclaringClass() == PersonalTravelTime.class || f.getDeclaringClass() == PersonalTravelTime2.class) {

            return f.getName().equals("preferedName") || f.getName().equals("Id");

        } else if (f.getDeclaringClass() == PersonalTravelTimeWithRouteInformation.class) {

            return f.getName().equals("followUserFomStart") ||
                    f.getName().equals("isSavedAsWidget") ||
                    f.getName().equals("isAlertSet");
        }

        // Fields of any class not listed above are kept.
        return false;
    }

    /**
     * Whole classes are never excluded, only individual fields.
     */
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

}
