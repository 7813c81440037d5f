package evtavo;

/**
 * Current route information
 */
public final class ValsarenControl$RouteInfo 
{
   /**
    * Name of current route
    */
   public String name;
   
   /**
    * Total length of current route in mеters
    */
   public double length;
   
   /**
    * Total time of passing the route 
    */
   public float routeTime;
   
   /**
    * Target point of current route
    */
   public ValsarenControl$MapCoord marker;
   
   /**
    * Is current route has toll roads indication
    */
   public boolean hasTollRoads;
   
   /**
    * Is current route has traffic jams
    */
   public boolean routeHasTraffic;
   
   /**
    * Constructor
    */
   public ValsarenControl$RouteInfo()
   {
	   // Defaults are non-null: an empty name, zero length and time, and a fresh marker at (0, 0).
	   this.name = "";
	   this.length = 0.0;
	   this.routeTime = 0.0f;
	   this.marker = new ValsarenControl$MapCoord();
	   this.hasTollRoads = false;
	   this.routeHasTraffic = false;
   }
   
   /**
    * Constructor
    */
   public ValsarenControl$RouteInfo(String name, double length, float routeTime, ValsarenControl$MapCoord marker, boolean hasTollRoads, boolean routeHasTraffic)
   {
	   // The marker is stored by reference, not copied, so later changes to that MapCoord show up
	   // here.
	   this.name = name;
	   this.length = length;
	   this.routeTime = routeTime;
	   this.marker = marker;
	   this.hasTollRoads = hasTollRoads;
	   this.routeHasTraffic = routeHasTraffic;
   }
   
}
