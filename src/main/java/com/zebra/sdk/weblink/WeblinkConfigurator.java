/*
 * Points a printer at a weblink server. configure checks the address and opens the connection. It
 * reads the clock date, both weblink locations, their connection counts and the Link-OS version in
 * one JSON query, then picks the location to write and collects any settings to change. If there
 * are changes, it sends them, resets the printer, waits and re-establishes the connection, then
 * polls the chosen location's connection count. weblinkLocationToSet is chosen in
 * getSettingsToConfigure and read later by isConnected and verifyPrinterNumConnections, so those
 * calls must come after it; progress is reported through updateState.
 */
package com.zebra.sdk.weblink;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.ConnectionReestablisher;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterReconnectionHandler;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.internal.JsonHelper;
import com.zebra.sdk.util.internal.Sleeper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.validator.routines.RegexValidator;
import org.apache.commons.validator.routines.UrlValidator;

public class WeblinkConfigurator {

	/**
	 * Replaced by the reconnection handler after a reset, so later queries and the final close use
	 * the re-established connection.
	 */
	Connection connection = null;
	/**
	 * The state last reported through updateState; getCurrentState returns it.
	 */
	WeblinkConfigurationState myState;
	ConfigurationStatus myStatus;
	/**
	 * Set in configure right after the connection opens; reconnectToPrinter depends on it being
	 * set.
	 */
	private ConnectionReestablisher reestablisher;
	/**
	 * Which weblink location this run configures; stays null until getSettingsToConfigure picks
	 * one.
	 */
	private WeblinkLocationToSet weblinkLocationToSet;

	enum WeblinkLocationToSet {
		SET_LOCATION_1,
		SET_LOCATION_2
	}

	public WeblinkConfigurator(Connection connection) {
		this.connection = connection;
		myState = WeblinkConfigurationState.ConnectToPrinter;
		myStatus = ConfigurationStatus.NOT_STARTED;
	}
	
	/**
	 * Uses the discovered printer's connection; the connection is opened later, in configure.
	 */
	public WeblinkConfigurator(DiscoveredPrinter printer) {
		this(printer.getConnection());
	}

	/**
	 * A count that is missing or exactly "0" means not connected. Any other text, even one that is
	 * not a number, counts as connected.
	 */
	private boolean checkConnection(String setting, Map<String, String> settings) {
		String result = settings.get(setting);
		
		if(result == null || result.equals("0")) {
			return false;
		}
		return true;
	}

	private void connectToPrinter() throws ConnectionException {
		//Open a connection to the printer
		connection.open();
	}

	private Map<String, String> getSettings() throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraIllegalArgumentException {
		// Send a GET for weblink config settings and RTC date
		List<String> settings = new ArrayList<String>();
		settings.add("rtc.date");
		settings.add("weblink.ip.conn1.location");
		settings.add("weblink.ip.conn2.location");
		settings.add("weblink.ip.conn1.num_connections");
		settings.add("weblink.ip.conn2.num_connections");
		settings.add("appl.link_os_version");
		// One query fetches all six values, so a single round trip gives both the date check and
		// the location decision their inputs.
		byte[] getCommand = JsonHelper.buildQuery(settings);

		Map<String, String> settingsRetrieved = new HashMap<String, String>();
		// The reply is read until a closing brace, which ends the JSON object. Its entries are
		// copied into a new map.
		settingsRetrieved.putAll(JsonHelper.parseGetResponse(connection.sendAndWaitForResponse(getCommand, 1000, 3000, "}")));

		return settingsRetrieved;
	}	

	/**
	 * Returns only the settings that must change; an empty map means the printer already has the
	 * address. As a side effect it records the chosen location in weblinkLocationToSet.
	 */
	private Map<String, String> getSettingsToConfigure(String serverAddress, WeblinkAddressStrategy addressStrategy, WeblinkConfigurationStateUpdater progressUpdater, Map<String, String> settings) throws ZebraWeblinkException {
		updateState(progressUpdater, WeblinkConfigurationState.ConfigureWeblink);
		Map<String, String> settingsToSet = new HashMap<String, String>();

		// Update RTC date if it's too early
		if (rtcTooOld(settings)) {
			// Example: a clock date of 12-31-2012 is before the cutoff, so the date is set forward
			// to 01-01-2013.
			settingsToSet.put("rtc.date", "01-01-2013");
		}

		// Get the current weblink location 1
		String weblinkZebraUrl = ""; 
		// A key that is present but null means the printer could not read it. A key that is absent
		// means the query reply was incomplete.
		if (settings.containsKey("weblink.ip.conn1.location") ) {
			weblinkZebraUrl = settings.get("weblink.ip.conn1.location");
			// If the setting could not be read, reboot the printer and give up
			if (weblinkZebraUrl == null) {
				rebootForUnreadableSettings();
			}
		}
		else {
			throw new ZebraWeblinkException("Weblink settings not retrieved");
		}
		
		boolean weblinkConnected = checkConnection("weblink.ip.conn1.num_connections", settings);
		String weblinkZebraUrl2 = "";
		if (settings.containsKey("weblink.ip.conn2.location")) {
			weblinkZebraUrl2 = settings.get("weblink.ip.conn2.location");
			// As for location 1, a setting that could not be read reboots the printer and gives up
			if (weblinkZebraUrl2 == null) {
				rebootForUnreadableSettings();
			}
		}
		else {
			throw new ZebraWeblinkException("Weblink settings not retrieved");
		}
		
		boolean weblinkConnected2 = checkConnection("weblink.ip.conn2.num_connections", settings);
		
		
		if (weblinkZebraUrl.equalsIgnoreCase(serverAddress) && weblinkZebraUrl2.equalsIgnoreCase(serverAddress)) {						//both weblink locations set to the same thing
			// Only FORCE_CONNECTION_1 keeps location 1 here; AUTO_SELECT and FORCE_CONNECTION_2
			// both keep location 2.
			if (addressStrategy == WeblinkAddressStrategy.FORCE_CONNECTION_1) {
				progressUpdater.progressUpdate("Both weblink locations set to " + serverAddress + ", clearing location 2");
				settingsToSet.put("weblink.ip.conn2.location", "");
				weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
			}
			else {
				progressUpdater.progressUpdate("Both weblink locations set to " + serverAddress + ", clearing location 1");
				settingsToSet.put("weblink.ip.conn1.location", "");
				weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
			}
		}
		else if (weblinkZebraUrl.equalsIgnoreCase(serverAddress)) {													//weblink url already set to first location
			if(addressStrategy == WeblinkAddressStrategy.FORCE_CONNECTION_2) {
				progressUpdater.progressUpdate("Weblink location 1 already set to " + serverAddress + ", configuring for location 2");
				settingsToSet.put("weblink.ip.conn2.location", serverAddress);
				settingsToSet.put("weblink.ip.conn1.location", "");
				weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
			}
			else {
				// Only reports the restart and reconnect states. No setting is added, so configure
				// sends nothing and skips the reset.
				if( true == weblinkConnected) {
					progressUpdater.progressUpdate("Weblink location 1 already connected to " + serverAddress);
					updateState(progressUpdater, WeblinkConfigurationState.RestartPrinter);
					updateState(progressUpdater, WeblinkConfigurationState.ReconnectToPrinter);
					weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
				}
				else {
					progressUpdater.progressUpdate("Weblink location 1 already set to " + serverAddress);
					weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
				}
			}
		}
		else if(weblinkZebraUrl2.equalsIgnoreCase(serverAddress)) {													//weblink url already set to location 2
			if(addressStrategy == WeblinkAddressStrategy.FORCE_CONNECTION_1) {
				progressUpdater.progressUpdate("Weblink location 2 already set to " + serverAddress + ", configuring for location 1");
				settingsToSet.put("weblink.ip.conn1.location", serverAddress);
				settingsToSet.put("weblink.ip.conn2.location", "");
				weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
			}
			else {
				if(true == weblinkConnected2) {
					progressUpdater.progressUpdate("Weblink location 2 already connected to " + serverAddress);
					updateState(progressUpdater, WeblinkConfigurationState.RestartPrinter);
					updateState(progressUpdater, WeblinkConfigurationState.ReconnectToPrinter);
					weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
				}
				else {
					progressUpdater.progressUpdate("Weblink location 2 already set to " + serverAddress);
					weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
				}
			}
		}
		else {																								//neither location one or two is already set
			switch (addressStrategy) {
			// At each step location 2 is checked before location 1. If both hold other valid
			// addresses and both are connected, location 2 is overwritten.
			case AUTO_SELECT:	//prefer an unused or invalid location, then an unconnected one
				if (weblinkZebraUrl2.isEmpty() || !isValidWeblinkUrl(weblinkZebraUrl2)) {
					settingsToSet.put("weblink.ip.conn2.location", serverAddress);
					weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
				}	
				else if (weblinkZebraUrl.isEmpty() || !isValidWeblinkUrl(weblinkZebraUrl)) {
					settingsToSet.put("weblink.ip.conn1.location", serverAddress);
					weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
				}
				else {
					if(false == weblinkConnected2) {
						settingsToSet.put("weblink.ip.conn2.location", serverAddress);
						weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
					}
					else if (false == weblinkConnected) {
						settingsToSet.put("weblink.ip.conn1.location", serverAddress);
						weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
					}	
					else {
						settingsToSet.put("weblink.ip.conn2.location", serverAddress);
						weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
					}
				}
				break;
			case FORCE_CONNECTION_1:
				settingsToSet.put("weblink.ip.conn1.location", serverAddress);
				weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
				break;
			case FORCE_CONNECTION_2:
				settingsToSet.put("weblink.ip.conn2.location", serverAddress);
				weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
				break;
			}
			// Reached by every strategy in this branch, so the message names whichever location
			// the switch picked.
			progressUpdater.progressUpdate("Setting weblink location " + (weblinkLocationToSet == WeblinkLocationToSet.SET_LOCATION_1 ? "1" : "2") + " to " + serverAddress);
		}
		
		return settingsToSet;
	}

	/**
	 * Must run after getSettingsToConfigure has chosen a location. A count of "3" returns true and
	 * "0" returns false. A missing or non-numeric count throws NumberFormatException.
	 */
	private boolean isConnected(Map<String, String> settings) throws ZebraWeblinkException {
		// Is the printer already connected?
		int numConnections = -1;
		
		switch (weblinkLocationToSet) {
		case SET_LOCATION_1:
			numConnections = Integer.parseInt(settings.get("weblink.ip.conn1.num_connections"));
			break;
		case SET_LOCATION_2:
			numConnections = Integer.parseInt(settings.get("weblink.ip.conn2.num_connections")); 
		}
		
		return (numConnections > 0);
	}

	/**
	 * Always throws. A failed reset is ignored so the caller still gets the message asking for a
	 * retry.
	 */
	private void rebootForUnreadableSettings() throws ZebraWeblinkException {
		// Attempt to put the printer into a good state first
		try {
			SGD.SET("device.reset", "", connection);
		} catch (ConnectionException ignore) {
		}
		// then inform the user
		throw new ZebraWeblinkException("Weblink settings unavailable.  Rebooting printer.  Please try again.");
	}

	private void reconnectToPrinter(WeblinkConfigurationStateUpdater progressUpdater) throws DiscoveryException, ConnectionException, TimeoutException, ZebraPrinterLanguageUnknownException {
		updateState(progressUpdater, WeblinkConfigurationState.ReconnectToPrinter);
		// Waits 30 seconds after the reset before the reestablisher starts looking for the
		// printer.
		Sleeper.sleep(30000);

		//Re-establish the connection
		reestablisher.reestablishConnection(new PrinterReconnectionHandler() {
			@Override
			public void printerOnline(ZebraPrinterLinkOs printerLinkOs, String discoveredAddress) {
				// Swaps in the connection of the printer that came back, so later getSettings
				// calls and the close in configure use it.
				connection = printerLinkOs.getConnection();
			}
		});
	}

	private void restartPrinter(WeblinkConfigurationStateUpdater progressUpdater) throws ConnectionException {
		updateState(progressUpdater, WeblinkConfigurationState.RestartPrinter);

		//Send a device.reset to reboot the printer
		SGD.SET("device.reset", "", connection);

		// The connection is closed after the reset; reconnectToPrinter then obtains a new one.
		connection.close();
	}

	private boolean rtcTooOld(Map<String, String> settings) {
		// Check if the date is before 1/1/2013
		String formattedDate = settings.get("rtc.date");
		// Dates use month-day-year order, which matches the cutoff string below.
		SimpleDateFormat sdfSource = new SimpleDateFormat("MM-dd-yyyy");

		try {
			Date date = sdfSource.parse(formattedDate);
			Date adjustDate = sdfSource.parse("01-01-2013");
			if (date.before(adjustDate)) {
				return true;
			}
		} catch (Exception ex) {}
		return false;
	}

	/**
	 * Notifies the listener first and then records the state, so getCurrentState matches the last
	 * reported state.
	 */
	private void updateState(WeblinkConfigurationStateUpdater progressUpdater, WeblinkConfigurationState state) {
		progressUpdater.updateState(state);
		myState = state;
	}

	private void verifyPrinterNumConnections(Map<String, String> settingsToSet, Map<String, String> originalSettings, WeblinkConfigurationStateUpdater progressUpdater) throws ConnectionException, ZebraPrinterLanguageUnknownException, ZebraWeblinkException {
		// Poll the connection count of the configured location for a limited time
		boolean isCnJson = false;
		boolean isConnected = false;
		updateState(progressUpdater, WeblinkConfigurationState.VerifyWeblinkConnection);

		// get the link_os_version
		String linkOsVersion = originalSettings.get("appl.link_os_version");

		// now we can parse the link_os_version into parts
		LinkOsInformation linkOsInfo = new LinkOsInformation(linkOsVersion);
		// Printers whose Link-OS major version is below 2 skip polling. isConnected stays false,
		// so the method throws below.
		if (linkOsInfo.getMajor() >= 2) {
			isCnJson = true;
		}
		if (isCnJson) {
			try {
				// The check uses the counts read before any change. If the chosen location already
				// had a connection and its address was not changed, verification ends without polling.
				if(weblinkLocationToSet == WeblinkLocationToSet.SET_LOCATION_1) {
					if(!settingsToSet.containsKey("weblink.ip.conn1.location") && Integer.parseInt(originalSettings.get("weblink.ip.conn1.num_connections")) > 0) {
						return;
					}
				}
				else if(weblinkLocationToSet == WeblinkLocationToSet.SET_LOCATION_2) {
					if(!settingsToSet.containsKey("weblink.ip.conn2.location") && Integer.parseInt(originalSettings.get("weblink.ip.conn2.num_connections")) > 0) {
						return;
					}
				}

				// Makes one query now and up to five more, two seconds apart. That is at most six
				// queries and about ten seconds of waiting before it gives up.
				isConnected = isConnected(getSettings());
				int waits = 0;
				final long TWO_SECONDS = 2000;
				final int MAX_WAITS = 5;
				while (!isConnected && waits < MAX_WAITS) {
					Sleeper.sleep(TWO_SECONDS);
					waits = waits + 1;
					isConnected = isConnected(getSettings());
				}
			}
			catch (ZebraIllegalArgumentException e) {
				throw new ZebraWeblinkException(e);
			}
			catch (NumberFormatException ignore){}
		}
		if (!isConnected) {
			throw new ZebraWeblinkException("Could not verify the connection to the Zebra Weblink server. You may need to review the printer weblink logs and/or the server logs if there are any connection issues.");
		}
	}	
		
	public void configure(String serverAddress, WeblinkAddressStrategy addressStrategy, WeblinkConfigurationStateUpdater progressUpdater) throws ZebraWeblinkException {
		myStatus = ConfigurationStatus.IN_PROCESS;

		updateState(progressUpdater, WeblinkConfigurationState.ConnectToPrinter);

		// Checked before anything is opened, so a bad address never touches the printer. Its state
		// is then reported again so the listener sees the failed status.
		if(serverAddress == null || serverAddress.isEmpty() || !isValidWeblinkUrl(serverAddress)) {
			myStatus = ConfigurationStatus.CONFIGURATION_FAILED;
			updateState(progressUpdater, myState);
			throw new ZebraWeblinkException("Invalid weblink address.");
		}

		// Holds the outcome until the finally block, which then publishes it in myStatus.
		ConfigurationStatus retStatus = myStatus;
		try {
			connectToPrinter();
			
			//get the reconnector object for this connection
			reestablisher = connection.getConnectionReestablisher(1 * 60 * 1000);

			updateState(progressUpdater, WeblinkConfigurationState.GetSettings);
			// Send a GET for weblink configuration settings and RTC date
			Map<String, String> originalSettings = getSettings();
			Map<String, String> settingsToSet = getSettingsToConfigure(serverAddress, addressStrategy, progressUpdater, originalSettings);

			// Finally send out the settings (only if there are settings to send)
			if (settingsToSet.size() > 0) {
				byte[] settingsCommand = JsonHelper.buildSetCommand(settingsToSet);
				connection.write(settingsCommand);
				// Now, restart the printer and wait for reconnection
				Sleeper.sleep(1000);
				restartPrinter(progressUpdater);

				reconnectToPrinter(progressUpdater);
			}
			verifyPrinterNumConnections(settingsToSet, originalSettings, progressUpdater);
			retStatus = ConfigurationStatus.SUCCESSFULLY_COMPLETED;
		}
		catch(ZebraWeblinkException e) {
			retStatus = ConfigurationStatus.CONFIGURATION_FAILED;
			// Weblink errors are rethrown as they are, while any other exception is wrapped.
			// Either way the status becomes CONFIGURATION_FAILED.
			throw e;
		}
		catch (Exception e){
			retStatus = ConfigurationStatus.CONFIGURATION_FAILED;
			throw new ZebraWeblinkException(e);
		}
		finally{
			// Closes whichever connection is current, which may be the one re-established after
			// the reset. A failure to close is ignored.
			if(connection != null) {
				try {
					connection.close();
				} catch (ConnectionException ignore) {}
			}
			myStatus = retStatus;
			// Reports the final state again after the status is set, so the listener can read the
			// outcome.
			updateState(progressUpdater, myState);
		}
	}
	
	public WeblinkConfigurationState getCurrentState() {
		return myState;
	}
	
	public ConfigurationStatus getStatus() {
		return myStatus;
	}
	
	/**
	 * Only the https scheme is accepted, and local URLs are allowed. The regex is passed as an
	 * extra authority pattern: dot-separated labels of up to 63 letters, digits or hyphens, with
	 * no hyphen at either end, a letters-only last label and an optional port.
	 */
	public boolean isValidWeblinkUrl(String url) {
		RegexValidator dv = new RegexValidator("^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{1,63}(:\\d+)?$");
		String[] schemes = { "https" };
		UrlValidator urlValidator = new UrlValidator(schemes, dv, UrlValidator.ALLOW_LOCAL_URLS);
		return (urlValidator.isValid(url));
	}
	
}
