/*
 * Response body of LandetoHttpInterface.getPOIs; the public POIList field holds the points found.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.poi.POI;


import java.io.Serializable;
import java.util.List;

/**
 * Points of interest along a route.
 */
public class POIResponse extends ErrorBase implements Serializable {

    public List<POI> POIList;
}
