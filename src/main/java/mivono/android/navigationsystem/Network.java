package mivono.android.navigationsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

/**
 * \brief Класс предназначен для оповещения программы о состоянии сети, по которой идет передача данных.
 */
public class Network extends BroadcastReceiver {
	/**
	 * This flag makes registering and unregistering repeat-safe, since Android rejects
	 * unregistering a receiver that is not registered.
	 */
	private boolean isReceiverRegistered;
	
	// Менеджер подключений
	private ConnectivityManager connManager;
	// Менеджер телефонии
	private TelephonyManager telephonyManager;
	// Начальное кол-во принятых байт
	private long initialUidRxBytes;
	// Начальное кол-во переданных байт
	private long initialUidTxBytes;

	/**
	 * Native initialization runs once, when the class loads, before any instance exists.
	 */
	static
	{
		nativeInit();
	}
		
	/**
	 * \brief Нативная инициализация класса.
	 */
	private static native void nativeInit();	
	
	/**
	 * \brief Конструктор класса.
	 * <p>Инициализирует ссылки NavigationSystem, Connectivity Manager.
	 */
	public Network()
	{
		this.isReceiverRegistered = false;
		this.initialUidRxBytes = 0;
		this.initialUidTxBytes = 0;
		
		NavigationSystem ns = NavigationSystem.getInstance();

		connManager = (ConnectivityManager) NavigationSystem.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) NavigationSystem.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		
		// Регистрация данного класса в классе NavigationSystem.
		ns.registerNetwork(this);

		// These baselines come from NavigationSystem, so the byte totals count from that point
		// rather than from the platform counter's start.
		this.initialUidRxBytes = ns.getInitialUidRxBytes();
		this.initialUidTxBytes = ns.getInitialUidTxBytes();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * \brief Метод для регистрации приемника широковещательных сообщений связанных с сетью. 
	 */
	public void registerReceiver(Context context)
	{
		if(isReceiverRegistered)
		{
			return;
		}
		Logger.LogI("[Network] Registering broadcast receiver");
		// With a null context nothing is registered and the flag stays false, so a later call can
		// retry.
		if (context != null) {

			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			isReceiverRegistered = true;
			// The native side gets the current state right after registering, without waiting for
			// a change.
			onNetworkStateChanged();
		}
	}
	
	/**
	 * \brief Метод для дерегистрации приемника широковещательных сообщений связанных с сетью.
	 */
	public void unregisterReceiver(Context context)
	{
		if(!isReceiverRegistered)
		{
			return;
		}
		
		Logger.LogI("[Network] Unregistering broadcast receiver");
		if (context != null) 
		{
			context.unregisterReceiver(this);
			isReceiverRegistered = false;
		}
	}
	
	/**
	 * \brief Метод для получения информации о существовании подключения к сети.
	 * \return \c true если подключение существует, \c false в противном случае
	 */
	public boolean hasNetworkConnection()
	{
	    // No active network counts as not connected.
	    NetworkInfo info = connManager.getActiveNetworkInfo();
		if(info != null)
		{
			return info.isConnected();
		}
		else
		{
			return false;
		}		
	}
	
	/**
	 * \brief Метод для определения типа подключения к сети
	 * \return \c true если используется мобильная сеть, \c false в противном случае
	 */
	public boolean isConnectedOverMobileNetwork()
	{
	    NetworkInfo info = connManager.getActiveNetworkInfo();
		if(info != null)
		{
			// Only the mobile types count; any other type, or no active network, gives false.
			if (info.getType() == ConnectivityManager.TYPE_MOBILE ||
			    info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||
			    info.getType() == ConnectivityManager.TYPE_MOBILE_MMS || 
			    info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL ||
			    info.getType() == ConnectivityManager.TYPE_MOBILE_DUN)
			{
				return true;
			}
		}
		return false;		
	}

	/**
	 * \brief Метод для проверки находится ли устройство в роуминге
	 * \return \c true если в роуминге, \c false в противном случае
	 */
	public boolean isRoaming()
	{
	    NetworkInfo info = connManager.getActiveNetworkInfo();
	    if(info != null)
		{
			return info.isRoaming();
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * \brief Метод для получения кода страны оператора.
	 * \return Код страны
	 */
	public String getCarrierIso2Code()
	{
		// An empty string stands for "no telephony service" or an unknown country, never null.
		if (telephonyManager == null) {
			return "";
		}
		
		String countryCodeISO2 = telephonyManager.getNetworkCountryIso();
		return countryCodeISO2 != null ? countryCodeISO2 : "";
	}

	/**
	 * \brief Метод для получения общего кол-ва принятых байтов (начиная с момента запуска программы).
	 * \return Кол-во принятых байтов.
	 */
	public long getTotalBytesReceived()
	{
		// The result is the difference from the baseline. For example, 5000 now minus a 1200
		// baseline gives 3800.
		return TrafficStats.getUidRxBytes(android.os.Process.myUid()) - initialUidRxBytes;
	}

	
	/**
	 * \brief Метод для получения общего кол-ва переданных байтов (начиная с момента запуска программы).
	 * \return Кол-во переданных байтов.
	 */
	public long getTotalBytesSent()
	{
		return TrafficStats.getUidTxBytes(android.os.Process.myUid()) - initialUidTxBytes;
	}
	
	
	/**
	 * \brief Метод предназначен для вызова в момент изменения состояния сети.
	 */
	private native void onNetworkStateChanged();
	
	/**
	 * \brief Метод для приема широковещательных сообщений от системы. В данном классе происходит прием сообщений
	 * связанных с сетью.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.LogI("Received broadcast event: " + intent.getAction());
		
		// Only connectivity changes reach the native side; other actions are only logged.
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			onNetworkStateChanged();
		}        
	}	
}
