// Stand-in for the IOM server's MVA JDBC provider, which can't be had here (see README).
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;

import java.util.Properties;

/**
 * A connection over a workspace's data service.
 */
public class MVAConnection {
    private final IDataService dataService;

    public MVAConnection(IDataService dataService, Properties properties) throws RIOException {
        if (dataService == null) {
            throw new RIOException("No data service to connect to.");
        }
        this.dataService = dataService;
    }

    public MVAStatement createStatement() {
        return new MVAStatement(dataService);
    }
}
