/*
 * Plain stand-in for OC4J's oracle.jsp.runtime.OracleJspRuntime, part of
 * Oracle's OC4J JSP runtime, which no registry serves. Its end hook has
 * nothing to do here: releasePageContext, called right after it, flushes the page.
 */
package oracle.jsp.runtime;

import javax.servlet.jsp.PageContext;

public class OracleJspRuntime{
    public static void extraHandlePCFinally(PageContext pageContext,boolean liberar){
    }
}
