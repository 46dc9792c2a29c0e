// Stand-in for the prepaid-card payment gateway (the recharge entry named in ShenZhouFuWrapper): a FileServer
// whose only file is the gateway's entry, answering every recharge with the code REFUSED, so no card is ever
// charged. The run points the gateway's host at it through the JVM's HTTP proxy setting (http.proxyHost and
// http.proxyPort); the server records each request (with the card info and check string it was sent).
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PaymentGateway extends FileServer {
	public static final String REFUSED = "-1";

	public PaymentGateway() throws IOException {
		super(folder(), 0);
	}

	private static File folder() throws IOException {
		File root = Files.createTempDirectory("gateway").toFile();
		File entry = new File(root, "interface/version3/serverconnszx/entry-noxml.aspx");
		entry.getParentFile().mkdirs();
		Files.write(entry.toPath(), REFUSED.getBytes("UTF-8"));
		return root;
	}
}
