/*
 * Renders the session admin page from request attributes set before the forward, and prints a line
 * to standard output when "admin" is absent. It writes the fixed form markup in textChunks[0],
 * which posts key, name and phone to admin.do. When the Properties in attribute "p" has entries,
 * it opens a table with chunk 1, emits one escaped row per key, and closes it with chunk 2. Each
 * row has a form that posts the key back as "eliminar". Any error except SkipPageException clears
 * the buffer and goes to handlePageException, and the page context is always released.
 */
import com.orionserver.http.OrionHttpJspPage;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import oracle.jsp.runtime.OracleJspRuntime;

public class _index extends OrionHttpJspPage
{
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    response.setContentType("text/html");
    // Arguments are no error page URL, a session, the default buffer size (-1) and autoflush.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, -1, true);
    JspWriter out = pageContext.getOut();
    try
    {
                                String admin = (String) request.getAttribute("admin");
                                // Only AdminAction's forward sets "admin"; without it no markup is
                                // written at all.
                                if(admin != null){
      out.write(textChunks[ 0 ]);
                                Properties p = (Properties) request.getAttribute("p");
                                if(p!=null){
                                // An empty Properties writes neither the header chunk nor the
                                // closing chunk, so no table appears.
                                if (p.size() > 0) {
      out.write(textChunks[ 1 ]);
                                        Enumeration enumerar = p.propertyNames();
                                        while (enumerar.hasMoreElements()) {
                                            String clave = enumerar.nextElement().toString();
                                            String datos = p.getProperty(clave);
                                            // stored value has the form "name&phone"
                                            String nombre = datos.substring(0, datos.lastIndexOf("&"));
                                            // The split is at the last '&', so a name may contain
                                            // '&' but a phone may not. For example, "Ann&Co&555"
                                            // gives name "Ann&Co" and phone "555". A value with no
                                            // '&' makes substring throw, and the catch below
                                            // handles it.
                                            String telefono = datos.substring(datos.lastIndexOf("&") + 1, datos.length());
                                            // All three values are escaped because they end up in
                                            // both text and a quoted attribute. The hidden
                                            // "eliminar" field carries the key, and AdminAction
                                            // removes the entry on a match.
                                            out.println("<tr><td>" + escapeHtml(clave) + "</td><td>" + escapeHtml(nombre) + "</td><td>" + escapeHtml(telefono) + "</td><td><form method=\"post\"><input name=\"eliminar\" type=\"hidden\"  value=\"" + escapeHtml(clave) + "\"/><input type=\"submit\" value=\"X\"/></form></td></tr>");
                                        }
      out.write(textChunks[ 2 ]);
                                  }
                                }
                                }else{
                                    System.out.println("Llego");
                                }
    }
    catch (Throwable e) {
      // SkipPageException ends the page quietly with output kept.
      if (! (e instanceof SkipPageException)){
          try {
            // Clearing drops partial output so the error page starts from an empty buffer. A
            // failure to clear is ignored.
            if (out != null)
              out.clear();
          } catch (Exception clearException) {
          }
          pageContext.handlePageException(e);
        }
    } finally {
      OracleJspRuntime.extraHandlePCFinally(pageContext, true);
      JspFactory.getDefaultFactory().releasePageContext(pageContext);
    }
  }

  /**
   * Returns null for null and otherwise replaces the five HTML-special characters with entities.
   * For example, "a<\"b" becomes "a&lt;&quot;b".
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return s;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Fixed markup written in index order around the generated rows. If the initializer fails, the
   * error is only printed and an entry stays null.
   */
  private static final char[][] textChunks = new char[3][];
  static
  {
    try
    {
      textChunks[0] = 
      ("\n<a href=\"ScreenCapture.jnlp\">ScreenCapture</a><br>\n<a href=\"VisorS"+
      "creenCapture.jnlp\">ViewerScreenCapture</a><hr>\n<form name=\"session\" action"+
      "=\"admin.do\" method=\"post\">\n  <table cellspacing=\"2\" cellpadding=\"3\" bord"+
      "er=\"1\" width=\"400\">\n  <th colspan=\"2\">Merge session</th>\n    <tr>\n      "+
      "<td width=\"117\">Key</td>\n      <td width=\"348\">\n        <input type=\"text\""+
      " name=\"clave\" size=\"30\"/>\n      </td>\n    </tr>\n    <tr>\n      <td width="+
      "\"117\">&nbsp;Name</td>\n      <td width=\"348\">\n        <input type=\"text\" na"+
      "me=\"nombre\" size=\"30\"/>\n      </td>\n    </tr>\n    <tr>\n      <td width=\"1"+
      "17\">Phone number&nbsp;</td>\n      <td width=\"348\">\n        <input type=\"t"+
      "ext\" name=\"telefono\" size=\"30\"/>\n      </td>\n    </tr>\n    <tr>\n      <t"+
      "d width=\"117\">&nbsp;</td>\n      <td width=\"348\">\n        <input type=\"sub"+
      "mit\" value=\"Send\"/>\n        <input type=\"reset\" value=\"Clear\"/>\n      </t"+
      "d>\n    </tr>\n  </table>\n</form>\n").toCharArray();
      textChunks[1] = 
      ("\n      <table cellspacing=\"2\" cellpadding=\"3\" border=\"1\" width=\"400\">"+
      "\n      <tr><th colspan=\"4\">Active session</th></tr>\n      <tr><th>Key</th><"+
      "th>Name</th><th>Phone number</th><th>Delete</th></tr>\n      ").toCharArray();
      textChunks[2] = 
      "\n\t</table>\n\t".toCharArray();
    }
    catch (Throwable th)
    {
      System.err.println(th);
    }
  }
}
