/*
 * Streams each uploaded file part of a multipart POST into a timestamped temporary file in the
 * workspace folder, then moves it to its plain file name, replacing any file already there. The
 * final absolute path is printed to the plain-text response. The request and file streams are
 * closed inside the loop on success and again in the finally block when a part fails partway.
 */
package fenbetix.webbuilder.ui.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Servlet that saves uploaded files to the workspace folder
 */
public class FileUploadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException { 
		
		InputStream stream = null;
		PrintStream printStream = null;
		try{
			ServletFileUpload upload = new ServletFileUpload();
			res.setContentType("text/plain");			
			FileItemIterator iterator = upload.getItemIterator(req);
			while (iterator.hasNext()) {
				FileItemStream item = iterator.next();
				// Skips ordinary form fields and file inputs left empty, whose name is blank once
				// any directory part is dropped.
				if (item.isFormField() || FilenameUtils.getName(item.getName()).isEmpty()) {
					continue;
				}
				stream = item.openStream();
				
				//strip any directory part sent by the client
				String fileName = FilenameUtils.getName(item.getName());
				// The path is built by plain concatenation, so the workspace folder value must end
				// with a separator. The millisecond prefix keeps the partial write apart from any
				// existing file of the same name.
				File tmpFile = new File(SystemConfiguration.getInstance().getWorkspaceFolder()+System.currentTimeMillis()+"-"+fileName);
				printStream =new PrintStream(tmpFile);				
				
				System.out.println("Got an uploaded file: " + item.getFieldName() +
	                     ", name = " + item.getName());
				System.out.println("Temporary file saved: "+tmpFile.getAbsolutePath());

				int len;
				byte[] buffer = new byte[1024];
				while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
					printStream.write(buffer, 0, len);  
					printStream.flush();	            
				}
				printStream.close();
				stream.close();
				// PrintStream does not throw on write errors, so checkError after close is the
				// only way a failed write is reported.
				if (printStream.checkError()) {
					throw new IOException("Cannot write " + tmpFile);
				}

				//rename file
				File tmpFile2 = new File(SystemConfiguration.getInstance().getWorkspaceFolder()+fileName);
				if(tmpFile2.exists()){
					tmpFile2.delete();
				}
				tmpFile2 = new File(SystemConfiguration.getInstance().getWorkspaceFolder()+fileName);
				// renameTo can fail, for example across file systems, so the fallback copies the
				// file and then deletes the temporary one.
				boolean rename = tmpFile.renameTo(tmpFile2);
				if(!rename){
					FileUtils.copyFile(tmpFile, tmpFile2);
					tmpFile.delete();
				}
				
				System.out.println("Final file saved: "+tmpFile2.getAbsolutePath());

				//return full path of the saved file
				if(res != null){
					if(res.getOutputStream() != null){
						// With several files in one request, their paths are written one after
						// another with no separator.
						res.getOutputStream().print(tmpFile2.getAbsolutePath());
					}
				}
			}
		} 
		catch (Exception ex) {
			throw new ServletException(ex);
		}
		finally{
			
			if(printStream != null){
				printStream.close();
			}
			if(stream != null){
				stream.close();
			}
			
			if(res != null){
				if(res.getOutputStream() != null){
					res.getOutputStream().close();
				}
			}
		}
	}
}
