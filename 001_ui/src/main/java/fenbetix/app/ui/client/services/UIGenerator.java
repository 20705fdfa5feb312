package fenbetix.app.ui.client.services;

import java.util.HashMap;
import java.util.Map;

import fenbetix.app.ui.client.model.WebApplicationModel;
import fenbetix.app.ui.client.model.WebPageModel;
import fenbetix.app.ui.client.widgets.PageWidget;

/**
 * UI Generator, creates from the webApplication model actual UI pages.
 * At the moment this class is not a singleton, but we do not have two (independent) webApplication at the moment.
 * 
 * 
 */
public class UIGenerator {
	private WebApplicationModel webApp;
	
	private PageWidget homePage;
	private PageWidget loginPage;
	private PageWidget currentPage;
	
	/**
	 * Widgets are cached by page model ID and built at most once per ID until clearPages.
	 */
	private Map<String, PageWidget> pages;
		
		
	public UIGenerator() {
		pages = new HashMap<String, PageWidget>();
	}
	
	/**
	 * Creates the first page, login page or home page, on the basis of the loaded webapp.
	 * @param webApp the web application model
	 */
	public void createFirstPage(WebApplicationModel webApp) {		
		// loginPage and homePage are not reset here, so a second call keeps the pages found
		// earlier.
		this.webApp = webApp;
		// Create the login page and the home page
		for (final WebPageModel p: webApp.getWebPages()) {
			// Short-circuit, stop scanning the list of web pages if both login page and home page were generated
			// Optimization, performance
			if (loginPage != null && homePage != null) {
				break;
			}			
			// A page with ID "LoginPage" becomes the login page even if it is also marked as the
			// home page. Among several home pages, the last one scanned before both pages are
			// found wins.
			if ("LoginPage".equals(p.getID())) {
				PageWidget page = new PageWidget(p);
				pages.put(p.getID(), page);
				loginPage = page;
			} else {
				if (p.getHomePage()) {				
					PageWidget page = new PageWidget(p);
					pages.put(p.getID(), page);
					homePage = page;
				}
			}
		}
		// The login page is preferred as the current page. If neither page exists, the current
		// page becomes null.
		if (loginPage == null) {
			setCurrentPage(homePage);
		} else {
			setCurrentPage(loginPage);
		}
	}
	
	/**
	 * Searching and returning a web page (i.e. UiElement), according to the given page id, from the web application.
	 * If the required page was not found, the default web page (home page) is returned.
	 * @param pageId the ID of the web page to be searched for in the model
	 * @return the web page which was searched for
	 */
	public PageWidget findPage(String pageId) {
		// Unknown IDs fall back to the home page and are not cached.
		PageWidget pw = homePage;
		if (!pages.containsKey(pageId)) {
			// Find the page
			for (WebPageModel p: webApp.getWebPages()) {
				if (p.getID().equals(pageId)) {
					PageWidget page = new PageWidget(p);
					pages.put(p.getID(), page);
					pw = page;
					break;
				}
			}	
		} else {
			pw = pages.get(pageId);
		}
		// Every lookup makes the returned page current, including the fallback.
		setCurrentPage(pw);
		return pw;		
	}
	
	/**
	 * Getting the home or login page also makes it current.
	 */
	public PageWidget getHomePage() {
		setCurrentPage(homePage);
		return homePage;
	}	
	
	public PageWidget getLoginPage() {
		setCurrentPage(loginPage);
		return loginPage;
	}
	
	public void clearPages() {
		// Delete all pages except of home and login page
		pages.clear();
		if (homePage != null) {
			pages.put(homePage.getPage().getID(), homePage);
		}
		if (loginPage != null) {
			pages.put(loginPage.getPage().getID(), loginPage);
		}
	}

	public WebApplicationModel getWebApp() {
		return webApp;
	}

	public void setWebApp(WebApplicationModel webApp) {
		this.webApp = webApp;
	}

	public PageWidget getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(PageWidget currentPage) {
		this.currentPage = currentPage;
	}
}
