/*
 * Drives the message-driven bean end to end: each test sends a request map on the queue, reads the
 * statuses the bean publishes on the MASAUpdate topic and checks the rows and ADAPTER flags left
 * in the shared in-memory H2 database. The host, the status subscriber and the fixture rows are
 * set up once for the class and never reset, so each test repeats the actions it relies on. run
 * must consume both statuses of every request so that none is left for the next test.
 */
package com.ibm.frameworks.industrial.masa.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import host.ServerHost;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four actions, each requested through the host's queue MASARequest, with their statuses read
 * on MASAUpdate and their rows read from the database.
 */
public class MAServerAdapterMsgListenerBeanTest {
	private static Session session;
	private static MessageConsumer statuses;
	private static DataSource db;
	/**
	 * Counter behind the correlation IDs test-1, test-2, ..., shared by all tests so that no two
	 * requests share one.
	 */
	private static int requests;

	@BeforeClass
	public static void startHost() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the short-lived connections
		// that insert and rows open.
		javax.jms.Connection connection = ServerHost.start("jdbc:h2:mem:masa;DB_CLOSE_DELAY=-1").createConnection();
		connection.start();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// Subscribed before any request is sent, since a non-durable topic subscriber receives
		// only messages published after it exists.
		statuses = session.createConsumer(session.createTopic("MASAUpdate"));
		db = (DataSource) new InitialContext().lookup("jdbc/MASA");
		// Fixture: A1 has instances pump1 (model pump, properties speed and flow) and motor1
		// (model motor, rpm); A2 has pump2. Of the RSM models only Pump matches a model, ignoring
		// case.
		insert("ADAPTER (ADAPTER_ID)", "A1");
		insert("ADAPTER (ADAPTER_ID)", "A2");
		insert("ADAPTER_ITEM", "A1", "pump1", "pump", "speed", "10");
		insert("ADAPTER_ITEM", "A1", "pump1", "pump", "flow", "3");
		insert("ADAPTER_ITEM", "A1", "motor1", "motor", "rpm", "900");
		insert("ADAPTER_ITEM", "A2", "pump2", "pump", "speed", "20");
		insert("RSM_MODEL", "Pump");
		insert("RSM_MODEL", "Valve");
	}

	/**
	 * Builds one placeholder per value, e.g. three values give VALUES (?, ?, ?); table may carry a
	 * column list, and at least one value is needed since repeat rejects a negative count.
	 */
	private static void insert(String table, String... values) throws Exception {
		try (Connection conn = db.getConnection();
				PreparedStatement insert = conn.prepareStatement("INSERT INTO " + table + " VALUES (?"
						+ ", ?".repeat(values.length - 1) + ")")) {
			for (int i = 0; i < values.length; i++) {
				insert.setString(i + 1, values[i]);
			}
			insert.executeUpdate();
		}
	}

	/** The rows that sql gives, for its one parameter adapterID, each as its values joined by spaces. */
	private static List<String> rows(String sql, String adapterID) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection conn = db.getConnection(); PreparedStatement query = conn.prepareStatement(sql)) {
			query.setString(1, adapterID);
			ResultSet rs = query.executeQuery();
			while (rs.next()) {
				List<String> row = new ArrayList<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getString(i));
				}
				rows.add(String.join(" ", row));
			}
		}
		return rows;
	}

	/**
	 * E.g. "BulkLoad FALSE FALSE TRUE FALSE FALSE"; get(0) throws if the adapter has no row.
	 */
	private static String flags(String adapterID) throws Exception {
		return rows("SELECT LAST_ACTION, CONNECTED, INSTANCES_IMPORTED, PROPERTIES_LOADED, MODELS_MAPPED, "
				+ "CACHE_INITIALIZED FROM ADAPTER WHERE ADAPTER_ID = ?", adapterID).get(0);
	}

	private static String send(Message request) throws Exception {
		request.setJMSCorrelationID("test-" + ++requests);
		session.createProducer(session.createQueue("MASARequest")).send(request);
		return request.getJMSCorrelationID();
	}

	private static MapMessage nextStatus(String correlationID, String actionName, String adapterID) throws Exception {
		// Waits up to 20 seconds; a null receive fails the test at once rather than blocking.
		MapMessage status = (MapMessage) statuses.receive(20000);
		assertNotNull(status);
		assertEquals(correlationID, status.getJMSCorrelationID());
		assertEquals(actionName, status.getString("actionName"));
		assertEquals(adapterID, status.getString("adapterID"));
		return status;
	}

	/**
	 * Requests the action and returns its final status, after checking that Started came first;
	 * returns once the action has ended, as the adapter's flags are written after the final status.
	 */
	private static MapMessage run(String typeRequest, String adapterID) throws Exception {
		MapMessage request = session.createMapMessage();
		request.setStringProperty("typeRequest", typeRequest);
		request.setStringProperty("adapterID", adapterID);
		String correlationID = send(request);
		assertEquals("Started", nextStatus(correlationID, typeRequest, adapterID).getString("actionState"));
		MapMessage status = nextStatus(correlationID, typeRequest, adapterID);
		// An empty task on the single work thread finishes only after every Work queued before it.
		ServerHost.WORK.submit(() -> { }).get();
		return status;
	}

	@Test
	public void importModelInstancesImportsTheAdapterInstances() throws Exception {
		MapMessage completed = run("ImportModelInstances", "A1");
		assertEquals("Completed", completed.getString("actionState"));
		assertEquals("Import Model Instances Completed", completed.getString("statusMessage"));
		// 4 is the JMS default priority.
		assertEquals(4, completed.getJMSPriority());
		// The empty-string parameter selects every adapter's rows, so the list also shows that A2
		// gained none; ORDER BY 2 puts motor1 first.
		assertEquals(List.of("A1 motor1 motor", "A1 pump1 pump"), rows("SELECT ADAPTER_ID, INSTANCE_NAME, "
				+ "MODEL_NAME FROM MODEL_INSTANCE WHERE ADAPTER_ID <> ? ORDER BY 2", ""));
		assertEquals("ImportModelInstances FALSE TRUE FALSE FALSE FALSE", flags("A1"));
	}

	@Test
	public void bulkLoadLoadsTheImportedInstancesProperties() throws Exception {
		run("ImportModelInstances", "A1");
		assertEquals("Completed", run("BulkLoad", "A1").getString("actionState"));
		assertEquals(List.of("A1 motor1 rpm 900", "A1 pump1 flow 3", "A1 pump1 speed 10"), rows("SELECT ADAPTER_ID, "
				+ "INSTANCE_NAME, PROPERTY_NAME, PROPERTY_VALUE FROM PROPERTY_VALUE WHERE ADAPTER_ID <> ? ORDER BY 2, 3", ""));
		// The expected flags are not cumulative: the earlier import's flag reads FALSE here.
		assertEquals("BulkLoad FALSE FALSE TRUE FALSE FALSE", flags("A1"));
	}

	@Test
	public void autoMapModelsMapsMatchingModelsOnly() throws Exception {
		run("ImportModelInstances", "A1");
		assertEquals("Completed", run("AutoMapModels", "A1").getString("actionState"));
		// motor has no RSM model and Valve has no instance, so only pump maps.
		assertEquals(List.of("A1 pump Pump"), rows("SELECT ADAPTER_ID, ADAPTER_MODEL, RSM_MODEL FROM MODEL_MAPPING "
				+ "WHERE ADAPTER_ID <> ?", ""));
		assertEquals("AutoMapModels FALSE FALSE FALSE TRUE FALSE", flags("A1"));
	}

	@Test
	public void reInitializeCacheCachesTheMappedProperties() throws Exception {
		run("ImportModelInstances", "A1");
		run("BulkLoad", "A1");
		run("AutoMapModels", "A1");
		assertEquals("Completed", run("ReInitializeCache", "A1").getString("actionState"));
		// motor1's rpm is dropped because motor is unmapped; ORDER BY 4 sorts by property name.
		assertEquals(List.of("A1 Pump pump1 flow 3", "A1 Pump pump1 speed 10"), rows("SELECT ADAPTER_ID, RSM_MODEL, "
				+ "INSTANCE_NAME, PROPERTY_NAME, PROPERTY_VALUE FROM RSM_CACHE WHERE ADAPTER_ID <> ? ORDER BY 4", ""));
		assertEquals("ReInitializeCache FALSE FALSE FALSE TRUE TRUE", flags("A1"));
	}

	@Test
	public void bulkLoadBeforeImportLoadsNothing() throws Exception {
		// No test imports A2's instances, so the join finds nothing and the action still
		// completes.
		assertEquals("Completed", run("BulkLoad", "A2").getString("actionState"));
		assertEquals(List.of(), rows("SELECT * FROM PROPERTY_VALUE WHERE ADAPTER_ID = ?", "A2"));
	}

	@Test
	public void failingWorkerPublishesFailedAndClearsFlags() throws Exception {
		run("ImportModelInstances", "A1");
		try (Connection conn = db.getConnection(); Statement ddl = conn.createStatement()) {
			// Renaming the table makes the worker's SQL fail; finally restores it even if the
			// assertion fails, as later tests share the database.
			ddl.execute("ALTER TABLE RSM_CACHE RENAME TO RSM_CACHE_GONE");
			try {
				assertEquals("Failed", run("ReInitializeCache", "A1").getString("actionState"));
			} finally {
				ddl.execute("ALTER TABLE RSM_CACHE_GONE RENAME TO RSM_CACHE");
			}
		}
		// The failure clears all five flags but still records the action.
		assertEquals("ReInitializeCache FALSE FALSE FALSE FALSE FALSE", flags("A1"));
	}

	@Test
	public void otherMessagesStartNoWork() throws Exception {
		// Neither a text message nor an unknown typeRequest may produce a status.
		send(session.createTextMessage("ImportModelInstances"));
		MapMessage unknown = session.createMapMessage();
		unknown.setStringProperty("typeRequest", "Export");
		unknown.setStringProperty("adapterID", "A1");
		send(unknown);
		// run checks that the first status to come is its own request's.
		run("BulkLoad", "A2");
	}
}
