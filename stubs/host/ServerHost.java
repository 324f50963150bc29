/*
 * Stand-in for the application server that hosts this code (not rebuilt here): it binds the JNDI
 * names that the code looks up, creates the message-driven bean as a container would and feeds it
 * the request queue. main sends requests read from standard input and prints the statuses.
 */
package host;

import com.ibm.frameworks.industrial.jms.JmsServiceBean;
import com.ibm.frameworks.industrial.jms.JmsServiceHome;
import com.ibm.frameworks.industrial.masa.services.MAServerAdapterMsgListenerBean;
import com.ibm.websphere.asynchbeans.WorkManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQTopic;
import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;

public class ServerHost {

	/** The work manager's one thread, which runs each Work in the order started. */
	public static final ExecutorService WORK = Executors.newSingleThreadExecutor();
	/** One permit for each request message that the bean has handled. */
	static final Semaphore HANDLED = new Semaphore(0);

	/**
	 * Runs the schema on dbUrl, binds the JNDI names and makes a new bean the listener of the
	 * queue MASARequest. Returns the connection factory of the embedded broker.
	 */
	public static ActiveMQConnectionFactory start(String dbUrl) throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL(dbUrl);
		try (java.sql.Connection conn = dataSource.getConnection();
				InputStreamReader schema = new InputStreamReader(ServerHost.class.getResourceAsStream("/masa.sql"))) {
			RunScript.execute(conn, schema);
		}
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://masa?broker.persistent=false");
		InitialContext initContext = new InitialContext();
		initContext.rebind("jms/MASATCF", factory);
		initContext.rebind("jms/MASAUpdate", new ActiveMQTopic("MASAUpdate"));
		initContext.rebind("java:comp/env/wm/workManager", (WorkManager) WORK::execute);
		initContext.rebind("ejb/com/ibm/indfrwks/jms/JmsServiceHome", (JmsServiceHome) JmsServiceBean::new);
		initContext.rebind("jdbc/MASA", dataSource);

		MAServerAdapterMsgListenerBean bean = new MAServerAdapterMsgListenerBean();
		bean.setMessageDrivenContext(null);
		bean.ejbCreate();
		Connection connection = factory.createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(session.createQueue("MASARequest")).setMessageListener(msg -> {
			bean.onMessage(msg);
			HANDLED.release();
		});
		connection.start();
		return factory;
	}

	public static void main(String[] args) throws Exception {
		ActiveMQConnectionFactory factory = start(System.getProperty("masa.db.url", "jdbc:h2:./masa;AUTO_SERVER=TRUE"));
		Connection connection = factory.createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The host's own end marker, a plain message on the topic, follows every status.
		CountDownLatch end = new CountDownLatch(1);
		// The listener has a session of its own: a session with a listener sends nothing.
		Session statuses = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		statuses.createConsumer(statuses.createTopic("MASAUpdate")).setMessageListener(msg -> {
			try {
				if (!(msg instanceof MapMessage)) {
					end.countDown();
					return;
				}
				MapMessage status = (MapMessage) msg;
				System.out.println("status: " + status.getString("actionName") + " " + status.getString("actionState")
						+ " \"" + status.getString("statusMessage") + "\" adapterID=" + status.getString("adapterID")
						+ " correlationID=" + msg.getJMSCorrelationID());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		connection.start();

		MessageProducer requests = session.createProducer(session.createQueue("MASARequest"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		int sent = 0;
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			MapMessage request = session.createMapMessage();
			request.setStringProperty("typeRequest", words[0]);
			request.setStringProperty("adapterID", words.length > 1 ? words[1] : null);
			request.setJMSCorrelationID("request-" + ++sent);
			requests.send(request);
			System.out.println("sent: " + line.trim() + " correlationID=" + request.getJMSCorrelationID());
		}
		HANDLED.acquire(sent);
		WORK.shutdown();
		WORK.awaitTermination(1, TimeUnit.HOURS);
		session.createProducer(session.createTopic("MASAUpdate")).send(session.createMessage());
		end.await();
		System.exit(0);
	}
}
