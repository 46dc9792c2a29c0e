// Stand-in for the device's native XML parser (Expat), which Robolectric's Android runtime lacks: android.util.Xml's
// SAX parse runs on the JVM's namespace-aware SAX parser, so handlers see the same localName as on a device.
package host;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml {
	/**
	 * The encoding argument is not used. The JVM parser takes the encoding from the stream's XML
	 * declaration.
	 */
	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Without namespace awareness, SAX leaves localName empty and handlers matching on it
			// would see no element names.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(in));
		} catch (ParserConfigurationException e) {
			// The shadowed signature declares only IOException and SAXException, so a parser setup
			// failure is wrapped.
			throw new SAXException(e);
		}
	}
}
