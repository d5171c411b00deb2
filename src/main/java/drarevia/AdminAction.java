/*
 * Keeps the session table as a Properties of key to "name&phone", stored in /mwcs/sesiones.txt. On
 * each request it first deletes the entry named by "eliminar", then adds or replaces one from
 * clave, nombre and telefono. It then hands the table to the view as attribute "p", with "admin"
 * set. The table is an instance field shared by all requests, which is why execute is
 * synchronized.
 */
package drarevia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdminAction extends Action{
    Properties p;
    public synchronized ActionForward execute(ActionMapping mapping,
            ActionForm form,HttpServletRequest request,HttpServletResponse response)
            throws IOException,ServletException {
        File f = new File("/mwcs");
        if(!f.exists()){
            f.mkdirs();
        }
        String archivo = "/mwcs/sesiones.txt";
        // The file is read only on the first call. After that the in-memory table is the source,
        // and every change rewrites the whole file from it.
        if(p==null){
            p = new Properties();
            if(new File(archivo).exists()){
                FileInputStream fis = new FileInputStream(archivo);
                p.load(fis);
                fis.close();
            }
        }
        String clave = request.getParameter("clave");
        String nombre = request.getParameter("nombre");
        String telefono = request.getParameter("telefono");
        String eliminar = request.getParameter("eliminar");
        // Delete runs before add, so a request carrying both removes the key and then may re-add
        // it.
        if(eliminar!=null){
            if(p.getProperty(eliminar)!=null){
                p.remove(eliminar);
                FileOutputStream fos = new FileOutputStream(archivo);
                p.store(fos,"Sesiones actuales");
                fos.close();
                File imagen = new File("/mwcs/"+eliminar+".png");
                // The image is deleted only if its canonical path stays inside /mwcs. For example,
                // eliminar "../x" resolves outside and is left alone.
                if(enDirectorioBase(imagen)){
                    imagen.delete();
                }
            }
        }
        if(clave!=null && nombre!=null && telefono !=null){
            // All three values must be non-empty. An existing key is overwritten.
            if(clave.length()>0 && nombre.length()>0 && telefono.length()>0){
                FileOutputStream fos = new FileOutputStream(archivo);
                p.setProperty(clave,nombre+"&"+telefono);
                p.store(fos,"Sesiones actuales");
                fos.close();
            }
        }
        request.setAttribute("p",p);
        request.setAttribute("admin","sesiones");
        return mapping.findForward("success");
    }
    private static boolean enDirectorioBase(File f) throws IOException {
        // The trailing separator keeps a sibling such as "/mwcs2/a.png" from matching the prefix
        // "/mwcs".
        String base = new File("/mwcs").getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }
}
