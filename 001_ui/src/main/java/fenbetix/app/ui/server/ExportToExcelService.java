/*
 * Writes report rows into a temporary Excel workbook and returns only the file's name. Headers
 * fill row 1 from column 1, leaving row 0 and column 0 empty. Each result item then fills one row
 * from row 2, read by header key in header order, so every value lines up under its header.
 */
package fenbetix.app.ui.server;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Service for the export to Excel feature.
 *
 */
public class ExportToExcelService {
    public static final String FILENAME = "ReportResults.xls";
    public static final String SHEETNAME = "Results";
	
    /**
     * This method write list results from report into excel sheet
     * and return name of the resault workbook
     * @param result, query result
     * @param headers, selected headers
     * @return excel file name
     */
	public String export(List<BaseModel> result, List<String> headers){
		try {
			// The temporary file is created in the working directory and removed when the JVM
			// exits, so a caller must resolve the returned name against that same directory.
			File file = File.createTempFile("ReportResults", ".xls", new File("."));
			file.deleteOnExit();
			WritableWorkbook workbook = Workbook.createWorkbook(file);
			WritableSheet sheet = workbook.createSheet(SHEETNAME, 0);
			Label cell;
			int headerC = 1;
			int size=100;
			
			/*
			 * Report headers
			 */
			for(String header : headers){			
				// Create a cell format for bold white Times 13
				WritableFont headerFont = new WritableFont(WritableFont.TIMES, 13, WritableFont.BOLD,false,UnderlineStyle.NO_UNDERLINE, Colour.WHITE);
				WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
				headerFormat.setBackground(Colour.GRAY_50);
				headerFormat.setAlignment(Alignment.CENTRE);
				
				// The width is in characters. A header "Name" gives 4+5=9, while a header over 100
				// characters is capped at 100 and wrapped.
				if(header.length()>100){
					headerFormat.setWrap(true);
					size=100;
				} else {
					size= header.length()+5;
				}
				//set column width
				sheet.setColumnView(headerC, size);
				
				// The post-increment moves the next header one column to the right.
				cell = new Label(headerC++, 1, header, headerFormat);
				sheet.addCell(cell);
			}
			
			/*
			 * Report results
			 */
			int row= 2;
			int column= 1;
			for(BaseModel item : result){
				for(String header : headers){
					//read column value
					Object value = item.get(header);
					// A missing value becomes an empty cell with a computed width of 5.
					if(value==null){
						value="";
					}
					//create cell format
					WritableFont font = new WritableFont(WritableFont.TIMES, 11);
					WritableCellFormat format = new WritableCellFormat(font);
					format.setBackground(Colour.WHITE);
					format.setAlignment(Alignment.LEFT);
					format.setBorder(Border.ALL, BorderLineStyle.MEDIUM,Colour.GRAY_25);
					
					if(value.toString().length()>100){
						format.setWrap(true);
						size=100;
					} else {
						size= value.toString().length()+5;
					}
					
					// The stored width is in 1/256 of a character, hence size*256. A column only
					// ever widens: header "Id" (width 7) with value "abcdefgh" gives size 13, and
					// 3328 > 1792, so it grows.
					if(header.length()<(value.toString().length()) && sheet.getColumnView(column).getSize() < size * 256){
						sheet.setColumnView(column, size);
					}	
					cell =new Label(column++, row, value.toString(), format);
					sheet.addCell(cell);
				}
				row++;
				// The column resets to 1 so each row starts under the first header.
				column=1;
			}

			workbook.write(); 
			workbook.close();
			return file.getName();
		} catch (IOException e) {
			e.printStackTrace();
			// The checked JExcel exceptions are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (RowsExceededException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} catch (WriteException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
	
}
