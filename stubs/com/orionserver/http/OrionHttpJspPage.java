/*
 * Plain stand-in for OC4J's com.orionserver.http.OrionHttpJspPage, the base
 * class of a page compiled by Oracle's OC4J server, which no registry serves.
 * Every request, GET and POST alike, goes to _jspService.
 */
package com.orionserver.http;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

public abstract class OrionHttpJspPage extends HttpServlet implements HttpJspPage{
    public void jspInit(){
    }
    public void jspDestroy(){
    }
    protected void service(HttpServletRequest request,HttpServletResponse response)
            throws ServletException,IOException {
        _jspService(request,response);
    }
}
