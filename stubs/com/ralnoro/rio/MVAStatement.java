// Stand-in for the IOM server's MVA JDBC provider, which can't be had here (see README).
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.retrieve.DataSetReadProtectedException;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.ObsValue;
import com.ralnoro.retrieve.RetrieveResultSet;
import com.ralnoro.retrieve.TransportInterface;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a query that selects every row of one library member.
 */
public class MVAStatement {
    /**
     * Only a select of every column from one library member matches, and any other statement fails
     * in this stub, unlike the real provider, which has the server run the SQL.
     */
    private static final Pattern SELECT_ALL =
        Pattern.compile("\\s*SELECT\\s+\\*\\s+FROM\\s+(\\w+)\\.(\\w+)\\s*;?\\s*", Pattern.CASE_INSENSITIVE);

    private final IDataService dataService;

    MVAStatement(IDataService dataService) {
        this.dataService = dataService;
    }

    /**
     * Answers "SELECT * from LIB.MEMBER;" with the member's rows.
     */
    public MVAResultSet executeQuery(String sql) throws SQLException {
        Matcher m = SELECT_ALL.matcher(sql);
        if (!m.matches()) {
            throw new SQLException("Unsupported statement: " + sql);
        }
        try {
            Entry member = dataService.LibraryMember(m.group(1), m.group(2));
            TransportInterface transport = (TransportInterface) member.getTransport();
            RetrieveResultSet data = transport.retrieveResultSet(member);
            List<ObsValue[]> rows = new ArrayList<>();
            Vector row;
            while ((row = transport.retrieveObsBuffer(member, data.getColumns())) != null && !row.isEmpty()) {
                rows.add((ObsValue[]) row.elementAt(0));
            }
            return new MVAResultSet(data.getColumns(), rows);
        } catch (GenericError | InvocationTargetException | DataSetReadProtectedException e) {
            throw new SQLException(m.group(1) + "." + m.group(2) + ": " + e.getMessage(), e);
        }
    }
}
