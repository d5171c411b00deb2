/*
 * Streams /mwcs/<id>.png to the response for an id given as request parameter "id". It checks that
 * the id is a key in the sessions file before reading the image. A missing parameter, file or key
 * forwards "error".
 */
package drarevia;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VistaAction extends Action{
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,HttpServletRequest request,HttpServletResponse response)
            throws IOException,ServletException{
        String id = request.getParameter("id");
        String pagina = "error";
        if(id != null){
            String sesiones = "/mwcs/sesiones.txt";
            File sesion = new File(sesiones);
            // With no sessions file, nothing is known, so the result stays "error".
            if(sesion.exists()){
                FileInputStream fis = new FileInputStream(sesiones);
                Properties p = new Properties();
                p.load(fis);
                fis.close();
                if(p.getProperty(id)!=null){
                    File f = new File("/mwcs/"+id+".png");
                    // If the image is missing or resolves outside /mwcs, nothing is written.
                    if(enDirectorioBase(f) && f.exists()){
                        fis = new FileInputStream(f);
                        try{
                            DataOutputStream salida = new DataOutputStream(response.getOutputStream());
                            int read;
                            while((read=fis.read())!=-1){
                                salida.write(read);
                            }
                            // Closing the wrapper also closes the response output stream.
                            salida.close();
                        }finally{
                            fis.close();
                        }
                    }
                    // Success depends only on the key existing, so a known key with no image yet
                    // still gives "success" with an empty body.
                    pagina = "success";
                }
            }
        }
        return mapping.findForward(pagina);
    }
    private static boolean enDirectorioBase(File f) throws IOException {
        // The trailing separator keeps a sibling directory such as "/mwcs2" from passing the
        // prefix check.
        String base = new File("/mwcs").getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }
}
