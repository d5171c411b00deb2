/*
 * Plain stand-in for OC4J's oracle.jsp.el.OracleVariableResolverImpl, part of
 * Oracle's OC4J JSP runtime, which no registry serves. It resolves a name
 * through the page context's attributes.
 */
package oracle.jsp.el;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.VariableResolver;

public class OracleVariableResolverImpl implements VariableResolver{
    private PageContext pageContext;
    public OracleVariableResolverImpl(PageContext pageContext){
        this.pageContext = pageContext;
    }
    public Object resolveVariable(String nombre){
        return pageContext.findAttribute(nombre);
    }
}
