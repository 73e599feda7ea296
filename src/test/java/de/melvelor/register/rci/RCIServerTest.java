package de.melvelor.register.rci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.register.persistence.hmi.generated.HMIServerConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The RCI server as RCIServerHandler starts it from /HMIServerConfig.xml, on loopback: a read
 * frame gets an answer frame, a malformed frame the "302" reply.
 */
public class RCIServerTest {

	private static HMIServerConfig config;

	@BeforeClass
	public static void startServer() throws Exception {
		config = HMIServerConfig.unmarshal(new InputStreamReader(
				RCIServerTest.class.getResourceAsStream("/HMIServerConfig.xml"), "utf-8"));
		// the handler's thread sleeps 60 seconds after the start: a daemon, so the VM ends
		RCIServerHandler.getInstance().setDaemon(true);
		RCIServerHandler.getInstance().init("/HMIServerConfig.xml");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		RCIServerHandler.getInstance().shutdown();
	}

	private static Socket connect() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				return new Socket(config.getRciServerAddress(), config.getRciServerPort());
			} catch (ConnectException notYetBound) {
				if (System.currentTimeMillis() > end) {
					throw notYetBound;
				}
				Thread.sleep(50);
			}
		}
	}

	private static String send(String frame) throws Exception {
		try (Socket socket = connect()) {
			socket.setSoTimeout(5000);
			OutputStream out = socket.getOutputStream();
			out.write(frame.getBytes("US-ASCII"));
			out.flush();
			InputStream in = socket.getInputStream();
			StringBuilder answer = new StringBuilder();
			int c;
			while ((c = in.read()) != -1) {
				answer.append((char) c);
				if (c == IRCIConstants.CHAR_CR) {
					break;
				}
			}
			return answer.toString();
		}
	}

	@Test
	public void readFrameGetsAnAnswerFrame() throws Exception {
		String answer = send(IRCIConstants.CHAR_ESCAPE + "RJOB1" + IRCIConstants.CHAR_CR);
		assertTrue(answer, answer.matches("\u001B\\d{3}\r"));
		// no job repositories are registered in this VM: the read controller reports a business exception
		assertEquals(IRCIConstants.CHAR_ESCAPE + "104" + IRCIConstants.CHAR_CR, answer);
	}

	@Test
	public void malformedFrameGetsIncorrectFrameCode() throws Exception {
		// the frame lacks its leading ESC
		String answer = send("RJOB1" + IRCIConstants.CHAR_CR);
		assertEquals(IRCIConstants.CHAR_ESCAPE + "302" + IRCIConstants.CHAR_CR, answer);
	}
}
