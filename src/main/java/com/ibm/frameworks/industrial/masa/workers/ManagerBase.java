package com.ibm.frameworks.industrial.masa.workers;

import com.ibm.exception.CommandException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Database work shared by the workers and the actions, on the DataSource bound at jdbc/MASA.
 */
public class ManagerBase {

	public ManagerBase() {
	}

	static Connection getConnection() throws CommandException {
		try {
			return ((DataSource) new InitialContext().lookup("jdbc/MASA")).getConnection();
		} catch (NamingException | SQLException e) {
			throw new CommandException(e.getMessage(), e);
		}
	}

	/**
	 * Replaces the adapter's rows in table, in one transaction: deletes them, then runs insert,
	 * whose one parameter is the adapter ID.
	 */
	static void replaceRows(String adapterID, String table, String insert) throws CommandException {
		try (Connection conn = getConnection()) {
			conn.setAutoCommit(false);
			try (PreparedStatement delete = conn.prepareStatement("DELETE FROM " + table + " WHERE ADAPTER_ID = ?");
					PreparedStatement inserts = conn.prepareStatement(insert)) {
				delete.setString(1, adapterID);
				delete.executeUpdate();
				inserts.setString(1, adapterID);
				inserts.executeUpdate();
				conn.commit();
			} catch (SQLException e) {
				conn.rollback();
				throw e;
			}
		} catch (SQLException e) {
			throw new CommandException(e.getMessage(), e);
		}
	}

	/**
	 * Writes the last action and the five flags, as given, into the adapter's row; on conn, or,
	 * when conn is null, on a connection of its own, which it closes.
	 */
	public void updateAdapterStatus(Connection conn, String adapterID, String actionName, boolean connected,
			boolean instancesImported, boolean propertiesLoaded, boolean modelsMapped, boolean cacheInitialized)
			throws CommandException {
		try (Connection own = conn == null ? getConnection() : null;
				PreparedStatement update = (own == null ? conn : own).prepareStatement("UPDATE ADAPTER SET LAST_ACTION = ?, "
						+ "CONNECTED = ?, INSTANCES_IMPORTED = ?, PROPERTIES_LOADED = ?, MODELS_MAPPED = ?, "
						+ "CACHE_INITIALIZED = ? WHERE ADAPTER_ID = ?")) {
			update.setString(1, actionName);
			update.setBoolean(2, connected);
			update.setBoolean(3, instancesImported);
			update.setBoolean(4, propertiesLoaded);
			update.setBoolean(5, modelsMapped);
			update.setBoolean(6, cacheInitialized);
			update.setString(7, adapterID);
			update.executeUpdate();
		} catch (SQLException e) {
			throw new CommandException(e.getMessage(), e);
		}
	}
}
