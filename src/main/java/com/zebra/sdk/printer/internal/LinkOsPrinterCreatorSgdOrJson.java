/*
 * Builds a Link-OS printer object by finding out the printer's language and Link-OS major/minor
 * version, asking the printer only for whichever of the two was not given to the constructor.
 * create picks a path by connection type, and the language is always resolved before the version,
 * because the single-channel version query chooses JSON or SGD from the stored language. Queries
 * go as JSON over a status channel, or to a ZPL printer, and as SGD otherwise. The version comes
 * from a Base64 discovery packet the printer reports under ip.discovery_packet.
 */
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.MultichannelConnection;
import com.zebra.sdk.comm.StatusConnection;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryPacketDecodeException;
import com.zebra.sdk.printer.discovery.internal.DiscoveredPrinterNetworkFactory;
import com.zebra.sdk.settings.internal.JsonHelper;
import com.zebra.sdk.settings.internal.JsonValidator;
import com.zebra.sdk.util.internal.Base64;
import com.zebra.sdk.util.internal.StringUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SGD and JSON-specific implementation for determining printer information. 
 *
 */
public class LinkOsPrinterCreatorSgdOrJson {

	/**
	 * A null value means the language is unknown and must be queried. create overwrites it, so a
	 * later create on the same instance reuses what was learned.
	 */
	private PrinterLanguage language;
	
	/**
	 * A negative major version means the version is unknown and must be queried. Like language,
	 * create replaces it with the result.
	 */
	private LinkOsInformation linkosInfo;
	
	protected LinkOsPrinterCreatorSgdOrJson(LinkOsInformation linkosInfo) {
		this(linkosInfo, null);
	}
	
	protected LinkOsPrinterCreatorSgdOrJson(LinkOsInformation linkosInfo, PrinterLanguage language) {
		this.linkosInfo = linkosInfo;
		this.language = language;
	}
	
	protected LinkOsPrinterCreatorSgdOrJson(PrinterLanguage language) {
		// Major -1 makes shouldQueryPrinter true, so only the version is queried when the language
		// is supplied.
		this(new LinkOsInformation(-1, -1), language);
	}
	
    private ZebraPrinterLinkOs createLinkOsPrinterFromMultiChannelConnection(ZebraPrinter printer) throws RuntimeException, ConnectionException, ZebraPrinterLanguageUnknownException {
        
        MultichannelConnection conn = (MultichannelConnection)printer.getConnection();
        
        // Language must be set before obtainVersion. queryVersionInfoOverSingleChannel reads
        // this.language to choose JSON over SGD.
        this.language = obtainLanguage(conn);
        
        this.linkosInfo = obtainVersion(conn);
        
        return new ZebraPrinterLinkOsImpl(printer, this.linkosInfo, this.language);
    }
    
    private ZebraPrinterLinkOs createLinkOsPrinterFromStandardConnection(ZebraPrinter printer) throws RuntimeException, ConnectionException, ZebraPrinterLanguageUnknownException {
        
        // Same order as the multichannel path. Storing the language first lets a ZPL printer get
        // its version through the JSON query.
        this.language = obtainLanguage(printer.getConnection());
        
        this.linkosInfo = obtainVersion(printer.getConnection());
     
        return new ZebraPrinterLinkOsImpl(printer, this.linkosInfo, this.language);
        
    }
    
    private Map<String, String> getDiscoMapViaJson(final Connection connection) throws ConnectionException {
        
        Map<String, String> ret = null;
        
        List<String> deviceInfoFields = new ArrayList<String>();
        
        // The only field requested is the discovery packet, which carries the Link-OS version
        // keys.
        deviceInfoFields.add("ip.discovery_packet");
        
        byte[] jsonBytes = JsonHelper.buildQuery(deviceInfoFields);
        
        try {
            
            // The JsonValidator decides when a complete response has arrived. The call is bounded
            // by the connection's own read timeouts.
            byte[] responseBytes = connection.sendAndWaitForValidResponse(
                    jsonBytes,
                    connection.getMaxTimeoutForRead(),
                    connection.getTimeToWaitForMoreData(),
                    new JsonValidator());
            
            Map<String, ?> printerInfoMap = JsonHelper.parseGetResponse(responseBytes);
            
            // Only the text before the first colon is Base64-decoded. A packet that fails to
            // decode, or an invalid argument, yields null instead of an exception.
            ret = parseDiscoPacket(Base64.decode(((String) printerInfoMap.get("ip.discovery_packet")).split(":")[0]));

        } catch (DiscoveryPacketDecodeException | ZebraIllegalArgumentException e) {
            ret = null;
        }
            
       
        return ret;
    }
    
    private Map<String, String> getDiscoMapViaSgd(final Connection connection) throws ConnectionException {
        
        Map<String, String> ret = null;
        
        try {
        
            // SGD counterpart of getDiscoMapViaJson with the same handling: only the text before
            // the first colon is decoded, and a decode failure yields null.
            ret = parseDiscoPacket(Base64.decode((SGD.GET("ip.discovery_packet", connection)).split(":")[0]));
        
        } catch (DiscoveryPacketDecodeException e) {
            ret = null;
        }
            
       
        return ret;
    }
    
    private PrinterLanguage getLanguageViaJson(final Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {

        PrinterLanguage ret;
        
        // Requests the device.languages value as JSON. The reply is parsed into a key/value map
        // below.
        String jsonMsg = "{}" +
                         "{\"device.languages\":null}";
        
        byte[] responseBytes = connection.sendAndWaitForValidResponse(
                jsonMsg.getBytes(),
                connection.getMaxTimeoutForRead(),
                connection.getTimeToWaitForMoreData(),
                new JsonValidator());
        
        try {
             
            Map<String, ?> out = StringUtilities.convertKeyValueJsonToMap(responseBytes);
            
            String language = (String) out.get("device.languages");
            
            ret = PrinterLanguage.getLanguage(language);
            
        } catch (IOException e) {
           
            // A reply that cannot be parsed as JSON is reported as an unknown language rather than
            // an I/O error.
            throw new ZebraPrinterLanguageUnknownException("Zebra printer language could not be determined for " + connection.toString());
            
        }
     
        return ret;
        
    }
    
    private PrinterLanguage getLanguageViaSgd(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
        
        String sgdResponse = SGD.GET("device.languages", connection);
        
        return PrinterLanguage.getLanguage(sgdResponse);
 
    }
    
    /**
     * Returns the LinkOS version number from the passed in discovery map.
     * 
     * @param devInfo   -   discovery packet map
     * @return          -   LinkOS version number
     */
    private LinkOsInformation getLinkOsVersionFromDiscoMap(final Map<String, String> devInfo) {
        // The two version numbers are read from the keys LINK_OS_MAJOR_VER and LINK_OS_MINOR_VER
        // of the discovery map.
        return new LinkOsInformation(StringUtilities.getIntValueForKey(devInfo, "LINK_OS_MAJOR_VER"), StringUtilities.getIntValueForKey(devInfo, "LINK_OS_MINOR_VER"));
    }
    
    private PrinterLanguage obtainLanguage(final Connection connection) throws RuntimeException, ConnectionException, ZebraPrinterLanguageUnknownException {
        // Queries the printer only when no language was supplied; otherwise returns the stored
        // one.
        return shouldQueryLanguage() ? queryPrinterLanguage(connection) : this.language;
    }
    
    private LinkOsInformation obtainVersion(final Connection connection) throws RuntimeException, ConnectionException {
        // Queries the printer only when the stored major version is negative, as with the
        // language-only constructor.
        return shouldQueryPrinter() ? queryVersionNumber(connection) : this.linkosInfo;
    }
    
    private Map<String, String> parseDiscoPacket(byte[] packet) throws DiscoveryPacketDecodeException {
     
        Map<String, String> ret = null;
        
        DiscoveredPrinter discoveredPrinterNetwork = DiscoveredPrinterNetworkFactory.getDiscoveredPrinterNetwork(packet);
        
        // Returns the packet's data map only for a Link-OS printer. Any other printer gives null.
        if (DiscoveredPrinterNetworkFactory.isLinkOsPrinter(discoveredPrinterNetwork))
            ret = discoveredPrinterNetwork.getDiscoveryDataMap();
        
        return ret;
    }
    
	private PrinterLanguage queryPrinterLanguage(final Connection connection) throws RuntimeException, ConnectionException, ZebraPrinterLanguageUnknownException {
		PrinterLanguage pl;
	            
        if (connection instanceof MultichannelConnection) {
               
            MultichannelConnection multiConn = (MultichannelConnection)connection;
               
            // A connected status channel is queried with JSON. Otherwise the SGD request goes over
            // the multichannel connection itself.
            if (multiConn.getStatusChannel().isConnected()) {
                pl = getLanguageViaJson(multiConn.getStatusChannel());
            } else {
                pl = getLanguageViaSgd(connection);
            }
               
        } else if (connection instanceof StatusConnection) {
            // A plain status connection is queried with JSON. Any other connection type falls
            // through to SGD.
            pl = getLanguageViaJson(connection);
        } else {  
            pl = getLanguageViaSgd(connection);
        }
        
        return pl;
    }
    
    private Map<String, String> queryVersionInfoOverSingleChannel(final Connection connection) throws ConnectionException {
        
        Map<String, String> ret;
        
        // Relies on this.language having been set by obtainLanguage first. A ZPL printer and a
        // status connection both use JSON, and everything else uses SGD.
        if (this.language == PrinterLanguage.ZPL) {
            
            ret = getDiscoMapViaJson(connection);
            
        } else if (connection instanceof StatusConnection) {
            
            ret = getDiscoMapViaJson(connection);
            
        } else {
            
            ret = getDiscoMapViaSgd(connection);
            
        }
        
        return ret;   
    }
    
    private LinkOsInformation queryVersionNumber(final Connection connection) throws RuntimeException, ConnectionException {
        
        Map<String, String> devInfo;
        
        if (connection instanceof MultichannelConnection) {
            
            MultichannelConnection multiConn = (MultichannelConnection)connection;
            
            // Like the language query, a connected status channel is preferred. Otherwise the
            // printing channel is treated as a single connection, so language decides between JSON
            // and SGD.
            if (multiConn.getStatusChannel().isConnected()) {
                devInfo = getDiscoMapViaJson(multiConn.getStatusChannel());
            } else {
                devInfo = queryVersionInfoOverSingleChannel(multiConn.getPrintingChannel());         
            }
            
        } else {
            devInfo = queryVersionInfoOverSingleChannel(connection);         
        }
        
        return getLinkOsVersionFromDiscoMap(devInfo);
    }
    
    private boolean shouldQueryLanguage() {
        // Only a null language triggers a query.
        return this.language == null;
    }
    
    private boolean shouldQueryPrinter() {
        // Only the major version is tested. A stored major of 0 or more skips the query, whatever
        // the minor is.
        return this.linkosInfo.getMajor() < 0;
    }
    
    /**
     * Creates a {@link ZebraPrinterLinkOs} object by first creating a {@link ZebraPrinterZpl} then using
     * the newly created printer with the {@link LinkOsPrinterCreatorSgdOrJson#create(ZebraPrinter)}. 
     * 
     * @param connection
     *            - The connection to the printer.
     * @return A LinkOS printer object.
     * @exception ConnectionException
     *                There was a communications error.
     */
    public ZebraPrinterLinkOs create(Connection connection) throws ConnectionException {
    	// Wraps the raw connection as a ZPL printer first. The language is still queried if the
    	// constructor did not supply one.
    	return create(new ZebraPrinterZpl(connection));
    }
     
    /**
     * Creates a {@link ZebraPrinterLinkOs} object from the specified printer object (can be ZebraPrinterZpl
     * or ZebraPrinterCpcl). 
     * 
     * @param printer the printer for which we are creating a LinkOS object
     * @return The LinkOS object, or null if it could not be created.
     */
    public ZebraPrinterLinkOs create(ZebraPrinter printer) throws ConnectionException {
    	ZebraPrinterLinkOs linkOsPrinter = null;
    	
		try {
			 // Only ConnectionException reaches the caller. A RuntimeException or
			 // ZebraPrinterLanguageUnknownException leaves linkOsPrinter null, so null is returned.
			 linkOsPrinter = 
					 (printer.getConnection() instanceof MultichannelConnection) ?
							  createLinkOsPrinterFromMultiChannelConnection(printer) : 
					     createLinkOsPrinterFromStandardConnection(printer);
			
		} catch (RuntimeException e) {	
		} catch (ZebraPrinterLanguageUnknownException e) {
		} 

    	// Null when building the object failed with a runtime error or an unknown language.
    	return linkOsPrinter;
    }
}
