package evtavo;

public enum ValsarenControl$RouteNumberSchemeType 
{
	/**
     * No scheme (default interlaced scheme)
     */
	Default(0),

    /**
     * EURoute scheme
     */
	EURoute(1),

    /**
     * United Kingdom Motorways
     */
	UKMotorways(2),

    /**
     * United Kingdom arterial road
     */
	UKArterialRoads(3),

    /**
     * United Kingdom other road
     */
	UKOtherRoads(4),

    /**
     * Netherlands highway scheme 
     */
	NldHighWay(5),

    /**
     *  Netherlands national road
     */
	NldNationalRoad(6),

    /**
     * Netherlands secundrary unlocking road
     */
	NldUnlockingRoad(7),

    /**
     * Germany Autobahn
     */
	GerAutobahn(8),

    /**
     * Germany national road
     */
	GerHighway(9),

    /**
     * France Autoroute
     */
	FraAutoroute(10),

    /**
     * France national road
     */
	FraNational(11),

    /**
     * France departamental road
     */
	FraDeparntment(12),

    /**
     * Spain motorway 
     */
	EspMotorway(13),

    /**
     * Spain national road
     */
	EspNational(14),

    /**
     * Spain highway
     */
	EspHighway(15),

    /**
     * Spain provincial road
     */
	EspProvincial(16),

    /**
     * Spain local road
     */
	EspLocal(17),

    /**
     * Russia all roads 
     */
	RusAll(18),

    /**
     * Israel motorway
     */
	IsrMotorway(19),

    /**
     * Israel nationa road
     */
	IsrNational(20),

    /**
     * Israel regional road
     */
	IsrRegional(21),

    /**
     * Israel local road
     */
	IsrLocal(22),

    /**
     * United kingdom mUSway: motorway
     */
	MusMotorways(23),

    /**
     * MRoads: arterial road
     */
	MusArterialRoads(24),

    /**
     * United kingdom mUSway: other road
     */
	MusOtherRoads(25),

    /**
     * Switzerland autobahn
     */
	CheAutobahn(26),
    
    /**
     * Switzerland highway 
     */
	CheHighway(27),

    /**
     * Belgium ringweg
     */
	BelRingWeg(28),

    /**
     * Belgium highway
     */
	BelAutoroute(29),

    /**
     * Belgium national road
     */
	BelNational(30),

    /**
     * Belgium bretel
     */
	BelBretel(31),

    /**
     * Luxembourg highway
     */
	LuxAutoroute(32),

    /**
     * Luxembourg expressway
     */
	LuxExpress(33),

    /**
     * Luxembourg national road
     */
	LuxNational(34),

    /**
     * Luxembourg local road
     */
	LuxLocal(35),

    /**
     * Denmark primary route
     */
	DnkPrimaryRoute(36),

    /**
     * Denmark secundary route
     */
	DnkSecondaryRoute(37),

    /**
     * Denmark bypass
     */
	DnkBypass(38),

    /**
     * Sweden all roads
     */
	SweAll(39),

    /**
     * Italy autostrada 
     */
	ItaAutostrada(40),
    
    /**
     * Italy strada
     */
	ItaStrada(41),

    /**
     * Italy communal road
     */
	ItaStradaComunale(42),
    
    /**
     * Turkey motoroad
     */
	TurMotorway(43),
    
    /**
     * Turkey national road
     */
	TurNational(44),

    /**
     * Turkey local road
     */
	TurLocal(45),
    
    /**
     * United States interstate highway
     */
	UsaInterstateHighway(46),
    
    /**
     * Use US highway
     */
	UsaUsHighway(47),
    
    /**
     * Use US state highway
     */
	UsaUsStateHighway(48),
    
    /**
     * United States interstate bussines route number loop
     */
	UsaInterstateBusinessLoop(49),
    
    /**
     * United States interstate bussines route number spur
     */
	UsaInterstateBusinessSpur(50),
    
    /**
     * United States interstate bussines road
     */
	UsaInterstateBusinessRoad(51);
	
	private int value;
	
	/**
	 * Each constant's number equals its declaration position.
	 */
	private ValsarenControl$RouteNumberSchemeType(int v) 
	{ 
		this.value = v; 
	}
	
	private ValsarenControl$RouteNumberSchemeType(ValsarenControl$RouteNumberSchemeType rc) 
	{ 
		this.value = rc.ToInt(); 
	}
	
	/**
	 * ToInt returns the declared number, so ToInt and FromInt round-trip for 0 to 51.
	 */
	public final int ToInt() 
	{ 
		return this.value; 
	}
	
	/**
	 * FromInt indexes values() by position and never reads value, so positions and numbers must
	 * stay equal. The code is clamped: -1 gives Default, and 52 or more gives
	 * UsaInterstateBusinessRoad. New schemes must be appended at the end with the next number, or
	 * stored ints would map to different schemes.
	 */
	public static ValsarenControl$RouteNumberSchemeType FromInt(int type)
	{
		ValsarenControl$RouteNumberSchemeType[] arr = ValsarenControl$RouteNumberSchemeType.values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
