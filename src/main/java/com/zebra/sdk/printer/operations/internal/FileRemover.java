/*
 * Deletes each listed printer file by its full path, after switching to the status channel if it
 * is open.
 */
package com.zebra.sdk.printer.operations.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.internal.PrinterCommandImpl;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.SGD;

import java.util.List;

public class FileRemover extends PrinterOperationBase<Void> {

  private static final long serialVersionUID = 4698239072491759650L;
  
  private List<String> fullPathsToFiles;

  public FileRemover(List<String> fullPathsToFiles, Connection connection, PrinterLanguage printerLanguage) {
    super(connection, printerLanguage);
    this.fullPathsToFiles = fullPathsToFiles;
  }
  
  private void deleteFiles() throws ConnectionException {
    for(String path : fullPathsToFiles) {
      // The mode is checked for each path. In line mode the delete goes as an SGD set; otherwise
      // it goes as a JSON request that must get a valid JSON reply.
      if(isPrintingChannelInLineMode()) {
        SGD.SET("file.delete", path, connection);
      } else {
        new PrinterCommandImpl("{}" + "{\"file.delete\" : \"" + path + "\"}").sendAndWaitForValidJsonResponse(connection);
      }
    }
  }

  @Override
  public Void execute() throws ConnectionException {
    selectStatusChannelIfOpen();
    // An empty list still selects the channel but sends no command.
    deleteFiles();
    
    return null;
  }

}
