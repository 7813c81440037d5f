package com.garvevo.mobilesdk.publisher.bridge.mraid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.webkit.JavascriptInterface;

import com.garvevo.mobilesdk.publisher.bridge.JSBridgeImplementation;
import com.garvevo.mobilesdk.publisher.bridge.JSBridgeInjectionBuilderFactory;
import com.garvevo.mobilesdk.publisher.bridge.controllers.DisplayController;
import com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController;
import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.bridge.json.ObjectMapper;
import com.garvevo.mobilesdk.publisher.bridge.mraid.w3ccalendar.W3CCalendarEvent;
import com.garvevo.mobilesdk.publisher.bridge.mraid.w3ccalendar.W3CCalendarRepeatRule;
import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnitType;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.view.internal.RichMediaViewCallback;

/**
 * Java side implementation of an MRAID JavaScript bridge.
 * 
 * JavascriptInterface is an Android WebView API, so an Android specific annotation (marker interface) is necessary in the code.
 * This annotation makes the Java strongly dependent on WebView & ties the code very closely with Android.
 * 
 * Bridge implements the invisible Java part of the Java-JS convention of the IAB MRAID Specification (1 & 2).
 * 
 * Offers functions that are invoked from JavaScript inside webview to native Java part.
 * Offers private/package-private/protected helper methods that support Bridge functions.
 */
public class MRAIDBridgeImplementation extends JSBridgeImplementation implements MRAID2Bridge {
	// -------------------------------------
	//              Properties
	// -------------------------------------
    
	/**
	 * SDK logger used in classes
	 */
	static final SDKLogger LOGGER = SDKLogger.getInstance(MRAIDBridgeImplementation.class);
	
	/**
	 * Reference to richMediaViewCallback to communicate with the creative.
	 */
	RichMediaViewCallback richMediaViewCallback;

	/**
	 * Builder for JavaScript snippets to inject functions and initialize Bridge in a JS source of Creative Content.
	 */
	private JSBridgeInjectionBuilderFactory jsBridgeInjectionBuilderFactory = new JSBridgeInjectionBuilderFactory(SizeUnitType.DIP);
	
	/**
	 * Reference to the context necessary to start the intent
	 */
	private Context context;
	
    /**
     * Creates the MRAID bridge.
     * 
     * @param utilityController Utility controller passed to the base bridge.
     * @param displayController Display controller passed to the base bridge.
     * @param richMediaViewCallback Callback for communication between JavaScript and the creative page.
     * @param context Context used for dialogs and for starting activities.
     */
    public MRAIDBridgeImplementation(UtilityController utilityController, DisplayController displayController, RichMediaViewCallback richMediaViewCallback, Context context) {
    	super(utilityController, displayController);
        this.richMediaViewCallback = richMediaViewCallback;
        this.context = context;
    }


    // -------------------------------------
    //          MRAID 2 methods
    // -------------------------------------
    
    /**
     * The method createCalendarEvent() is called to create a calendar entry corresponding to an event described
     * by an object with format following the specification from the MRAID 2 SDK.
     *
     * @param w3cCalendarObject Data payload in json that contains the w3c calendar definition.
     * @param w3cCalendarRepeatRuleObject Data payload in json that contains the repeat rule, may be null.
     */
    @Override
    @JavascriptInterface
    public void createCalendarEvent(final String w3cCalendarObject, final String w3cCalendarRepeatRuleObject) {
    	LocalizedTextsProvider localTextProvider = new LocalizedTextsProvider();
    	LOGGER.d("createCalendarEvent: " + w3cCalendarObject + ", repeatRule: " + w3cCalendarRepeatRuleObject);
    	// The dialog asks the user first, so nothing reaches the calendar unless they confirm.
    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
    	alertBuilder.setMessage(localTextProvider.getText(context, LocalizedTextsProvider.TextResources.TXT_CREATE_CALENDAR_EVENT_ALERT));
    	
    	//Do not allow
    	alertBuilder.setNegativeButton(localTextProvider.getText(context, LocalizedTextsProvider.TextResources.TXT_DONT_ALLOW), new AlertDialog.OnClickListener() {
    		@Override
			public void onClick(DialogInterface dialog, int which) {
    			// Declining fires an MRAID error event so the creative learns the request was
    			// turned down.
    			richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Cancelled by user.", "createCalendarEvent"));
    			dialog.dismiss();
			}
    	});
    	
    	//Confirm
        alertBuilder.setPositiveButton(localTextProvider.getText(context, LocalizedTextsProvider.TextResources.TXT_CONFIRM), new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				W3CCalendarEvent w3cCalendarEvent;
				try {
					// A malformed payload throws here and is reported below as invalid parameters.
					w3cCalendarEvent = ObjectMapper.mapW3CCalendarObject(w3cCalendarObject);
					// The repeat rule is optional. If it is absent or maps to null, the event is
					// created without recurrence.
					if (w3cCalendarRepeatRuleObject != null) {
						W3CCalendarRepeatRule repeatRule = ObjectMapper.mapW3CCalendarRepeatRule(w3cCalendarRepeatRuleObject);
						if (repeatRule != null) {
							w3cCalendarEvent.setRecurrence(repeatRule);
						}
					}
					LOGGER.d("createCalendarEvent - created object: " + w3cCalendarEvent.toString());
					createCalendarEvent(w3cCalendarEvent);
				} catch (Exception e) {
					LOGGER.e("Failed to create calendar event.", e);
	                richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Invalid parameters.", "createCalendarEvent"));
	                return;
				} finally {
	                dialog.dismiss();
				}
			}
        });

        // Back or an outside tap cannot close the dialog, so the user must pick a button and one
        // of the two outcomes always runs.
        alertBuilder.setCancelable(false);
        // JavaScript calls arrive on the web view's bridge thread; a dialog is built and shown on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert = alertBuilder.create();
                alert.show();
            }
        });
    }
    
	/**
     * Creates calendar entry based on defined w3c calendar object
     * 
     * @param w3cCalendarEvent w3cCalendarEvent object containing all data needed to define the calendar event
     */
    @JavascriptInterface
    final void createCalendarEvent(W3CCalendarEvent w3cCalendarEvent) {
    	// ACTION_EDIT with the event item type opens the calendar editor prefilled. The user still
    	// saves the entry there; nothing is written directly.
    	Intent intent = new Intent(Intent.ACTION_EDIT);
    	intent.setType("vnd.android.cursor.item/event");
    	// Start time goes under both the editor extra "beginTime" and the events column name
    	// "dtstart", as the same epoch milliseconds.
    	intent.putExtra("beginTime", w3cCalendarEvent.getStart().getTimeInMillis());
    	intent.putExtra("dtstart", w3cCalendarEvent.getStart().getTimeInMillis());
    	intent.putExtra("calendar_id", w3cCalendarEvent.getId());
    	intent.putExtra("eventTimezone", w3cCalendarEvent.getStart().getTimeZone().getDisplayName());
    	
    	if (w3cCalendarEvent.getLocation() != null) {
    		intent.putExtra("eventLocation", w3cCalendarEvent.getLocation());
    	}
    	
    	// End time is optional. Without it, only the start is prefilled.
    	if (w3cCalendarEvent.getEnd() != null) {
    		intent.putExtra("endTime", w3cCalendarEvent.getEnd().getTimeInMillis());
    		intent.putExtra("dtend", w3cCalendarEvent.getEnd().getTimeInMillis());
    	}
    	
    	if (w3cCalendarEvent.getSummary() != null) {
    		intent.putExtra("title", w3cCalendarEvent.getSummary());
    	}
    	
    	if (w3cCalendarEvent.getDescription() != null) {
    		intent.putExtra("description", w3cCalendarEvent.getDescription());
    	}
    	if (w3cCalendarEvent.getStatus() != null) {
    		// A status that matches no case keeps this tentative default.
    		int status = CalendarContract.Events.STATUS_TENTATIVE;
    		switch (w3cCalendarEvent.getStatus()) {
			case CONFIRMED:
				status = CalendarContract.Events.STATUS_CONFIRMED;
				break;
			case CANCELLED:
				status = CalendarContract.Events.STATUS_CANCELED;
				break;
			case TENTATIVE:
				status = CalendarContract.Events.STATUS_TENTATIVE;
				break;
			}
			intent.putExtra("eventStatus", status);
    	}
    	
    	//if transparency is not set or unknown, availability is tentative.
    	int availableOrBusy = CalendarContract.Events.AVAILABILITY_FREE;
    	// A null transparency or one other than OPAQUE/TRANSPARENT gives AVAILABILITY_TENTATIVE.
    	// Every path reassigns, so the initial FREE is never what gets sent.
    	if (w3cCalendarEvent.getTransparency() != null) {
    		switch (w3cCalendarEvent.getTransparency()) {
				case OPAQUE:
					availableOrBusy = CalendarContract.Events.AVAILABILITY_BUSY;
					break;
				case TRANSPARENT:
					availableOrBusy = CalendarContract.Events.AVAILABILITY_FREE;
					break;
				default:
					availableOrBusy = CalendarContract.Events.AVAILABILITY_TENTATIVE;
					break;
			}
		}
    	else {
    		availableOrBusy = CalendarContract.Events.AVAILABILITY_TENTATIVE;
    	}
    	intent.putExtra("availability", availableOrBusy);
    	
    	if (w3cCalendarEvent.getRecurrence() != null) {
    		// The recurrence is passed as an RFC 5545 RRULE string.
    		intent.putExtra("rrule", w3cCalendarEvent.getRecurrence().toRFC5545());
    	}
    	
    	//no attendees
    	intent.putExtra("hasAttendeeData", false);
    	
    	// Required because the context may not be an Activity. Starting an activity from a
    	// non-Activity context without this flag throws.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }
    
    
    /**
     * The method resize() is called to resize an ad.
     *
     * @param resizePropertiesObjectWrapper Data payload in json that contains the resize properties.
     */
    @Override
    @JavascriptInterface
    public void resize(final String resizePropertiesObjectWrapper) {
        try {
        	// Both a mapping failure and a failure inside the resize are caught here.
        	richMediaViewCallback.resizeMRAID2(ObjectMapper.mapResizeProperties(resizePropertiesObjectWrapper));
        } catch (Exception e) {
        	LOGGER.e("Failed to resize ad.", e);
            // The failure is reported twice: as an MRAID error event to the creative, and through
            // the native error callback.
            richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Invalid parameters.", "resize"));
            richMediaViewCallback.onError("Error in expand: " + e.getMessage());
        }
    }
    
    // -------------------------------------
    //           Getters & setters
    // -------------------------------------

    /**
     * Get builder for JS Bridge injection to JS source file.
     * 
     * @return Get builder for JavaScript Bridge injection to JS  source file.
     */
    @Override
    @JavascriptInterface
    public JSBridgeInjectionBuilderFactory getJSBridgeInjectionBuilderFactory() {
        return this.jsBridgeInjectionBuilderFactory;
    }
    
    //MRAID 2.0 Expand
    
    @Override
    @JavascriptInterface
    public void expandMRAID2(String url, String dimensions) {
		// Expansion is delegated to the display controller and tagged as an MRAID ad.
		getDisplayController().expand(url, dimensions, AdType.MRAID);
	}
}
