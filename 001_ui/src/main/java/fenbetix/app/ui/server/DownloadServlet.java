package fenbetix.app.ui.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the Excel workbook that ExportToExcelService wrote, as a download.
 */
public class DownloadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		// each workbook is written in the working directory under a name of its own, ReportResults*.xls
		File file = new File(new File(req.getParameter("fileName")).getName());
		// The name above has lost any directory part, so only a ReportResults*.xls file of the
		// working directory gets through. Anything else gets 404.
		if (!file.isFile() || !file.getName().startsWith("ReportResults") || !file.getName().endsWith(".xls")) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		res.setContentType("application/vnd.ms-excel");
		// The browser always saves under ExportToExcelService.FILENAME, whatever name the workbook
		// has on disk.
		res.setHeader("Content-Disposition", "attachment; filename=\"" + ExportToExcelService.FILENAME + "\"");
		Files.copy(file.toPath(), res.getOutputStream());
	}
}
