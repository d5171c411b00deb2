/*
 * Stores the raw request body as /mwcs/<id>.png, with the id taken from the query string. The
 * write happens only if the id is a key in the sessions file and the path stays inside /mwcs. It
 * forwards "success" after a write and "error" otherwise, including after any IOException.
 */
package drarevia;

import java.io.DataInputStream;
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

public class InicioAction extends Action{
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,HttpServletRequest request,HttpServletResponse response)
            throws ServletException{
        String pagina = "error";
        try{
            DataInputStream entrada = new DataInputStream(request.getInputStream());
            String workAround = request.getQueryString();
            String id = null;
            if(workAround!=null){
                // Everything after the first three characters is taken as the id, wherever "id="
                // appears. For example, "id=abc" gives "abc", but "id=abc&x=1" gives "abc&x=1".
                if(workAround.indexOf("id=")!=-1){
                    id = workAround.substring(3,workAround.length());
                }
            }
            if(id!=null){
                String archivo = "/mwcs/sesiones.txt";
                // The file is re-read on every request, so keys AdminAction just saved are
                // accepted at once.
                Properties p = new Properties();
                if(new File(archivo).exists()){
                    FileInputStream fis = new FileInputStream(archivo);
                    p.load(fis);
                    fis.close();
                }
                File imagen = new File("/mwcs/"+id+".png");
                if(p.containsKey(id) && enDirectorioBase(imagen)){
                    // An existing image for the key is replaced.
                    FileOutputStream r = new FileOutputStream(imagen);
                    try{
                        int dato = -1;
                        // Copies byte by byte until the body reports end of stream (-1).
                        while((dato = entrada.read())!=-1){
                            r.write(dato);
                        }
                    }finally{
                        r.close();
                    }
                    // Reached only after the full copy, so a read or write failure leaves "error".
                    pagina = "success";
                }
            }
            return mapping.findForward(pagina);
        }catch(IOException e){
            System.out.println("se cayo:"+e.toString());
            return mapping.findForward(pagina);
        }
    }
    private static boolean enDirectorioBase(File f) throws IOException {
        String base = new File("/mwcs").getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }
}
