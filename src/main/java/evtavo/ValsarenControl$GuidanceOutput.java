package evtavo;

/**
 * Type of active guidance outputs
 */
public enum ValsarenControl$GuidanceOutput 
{
    
    /**
     * No guidance info
     */
    None(0),
    
    /**
     * Guidance info with voice
     */
    Voice(1),
    
    /**
     * Guidance info with text
     */
    Text(2);
    
    /**
     * Each constant's code is passed in here, so the codes do not depend on declaration order.
     */
    private ValsarenControl$GuidanceOutput(int v) 
    {
    	ToIntVal = v; 
    }
    
    private int ToIntVal = 0;
    
    public final int ToInt()
    {
    	return ToIntVal;
    }
    
    public static ValsarenControl$GuidanceOutput FromInt(int type) 
    {
        switch (type) 
        {
        	case 0:  return None;
        	case 1:  return Voice;
        	case 2:  return Text;
        	// Codes other than 0 to 2, including negatives, fall back to None instead of throwing.
        	default: return None;
        }
        
    }
}
