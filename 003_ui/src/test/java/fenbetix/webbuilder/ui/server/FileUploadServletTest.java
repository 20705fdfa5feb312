/*
 * Drives FileUploadServlet.doPost with hand-built proxy request and response objects, then checks
 * that a multipart upload lands in the workspace folder and that the response body is the saved
 * file's absolute path. The request proxy answers only the four methods the upload needs. The
 * response proxy answers only getOutputStream, whose bytes collect in a buffer that the assertions
 * read back.
 */
package fenbetix.webbuilder.ui.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class FileUploadServletTest {

	@Test
	public void savesThePostedFileInTheWorkspaceAndAnswersItsPath() throws Exception {
		// The filename carries a Windows-style browser path, and the assertion below expects only
		// its last segment, data.owl, as the saved name. The boundary XyZ must match the one
		// returned by getContentType.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"C:\\\\fakepath\\\\data.owl\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n<rdf:RDF/>\r\n--XyZ--\r\n";
		final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getMethod":
						return "POST";
					case "getContentType":
						return "multipart/form-data; boundary=XyZ";
					case "getContentLength":
						// The body is pure ASCII, so its character count equals its UTF-8 byte
						// count.
						return body.length();
					case "getInputStream":
						return new ServletInputStream() {
							public int read() {
								return in.read();
							}

							public boolean isFinished() {
								// Reports finished once the buffer is drained, since available
								// gives the bytes still left.
								return in.available() == 0;
							}

							public boolean isReady() {
								return true;
							}

							public void setReadListener(ReadListener listener) {
							}
						};
					default:
						// Every other method gets null, and a null for a primitive return type
						// would throw on unboxing, so the servlet may call only the cases listed.
						return null;
					}
				});
		final ServletOutputStream servletOut = new ServletOutputStream() {
			public void write(int b) {
				out.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> "getOutputStream".equals(method.getName()) ? servletOut : null);

		new FileUploadServlet().doPost(request, response);

		// The folder string is joined without a separator, so it is expected to end with one.
		File saved = new File(SystemConfiguration.getInstance().getWorkspaceFolder() + "data.owl");
		// The response must be exactly the path, with no trailing newline or markup.
		assertEquals(saved.getAbsolutePath(), out.toString("UTF-8"));
		assertEquals("<rdf:RDF/>", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}
}
