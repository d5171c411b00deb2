package drarevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.catalina.startup.Tomcat;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AplicacionTest{
    private static final String[] CLAVES = {"pruebaUno","pruebaDos","pruebaTres","../pruebaFuera"};
    private static final byte[] IMAGEN = {(byte)0x89,'P','N','G',0,13,10,(byte)0xff,26};
    private static Tomcat tomcat;
    private static String base;

    @BeforeClass
    public static void arrancar() throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        tomcat.getConnector();
        tomcat.addWebapp("",new File("src/main/webapp").getAbsolutePath());
        tomcat.start();
        base = "http://localhost:"+tomcat.getConnector().getLocalPort()+"/";
    }

    @AfterClass
    public static void detener() throws Exception {
        tomcat.stop();
    }

    @After
    public void limpiar() throws IOException {
        for(String clave : CLAVES){
            admin("eliminar="+clave);
            new File("/mwcs/"+clave+".png").delete();
        }
    }

    @Test
    public void paginaAgregaSesiones() throws IOException {
        String pagina = texto(pedir("admin.do",null,null));
        assertTrue(pagina.contains("Merge session"));
        assertFalse(pagina.contains("pruebaUno"));
        assertEquals(0,pedir("index.jsp",null,null).length);
        admin("clave=pruebaUno&nombre=Ana&telefono=555");
        admin("clave=pruebaDos&nombre=Luis&telefono=777");
        admin("clave=pruebaTres&nombre=Eva&telefono=");
        pagina = admin("clave=pruebaTres&nombre=Eva");
        assertTrue(pagina.contains("Active session"));
        assertTrue(pagina.contains("<td>pruebaUno</td><td>Ana</td><td>555</td>"));
        assertTrue(pagina.contains("<td>pruebaDos</td><td>Luis</td><td>777</td>"));
        assertFalse(pagina.contains("pruebaTres"));
    }

    @Test
    public void eliminarQuitaFilaYCaptura() throws IOException {
        admin("clave=pruebaUno&nombre=Ana&telefono=555");
        File imagen = new File("/mwcs/pruebaUno.png");
        Files.write(imagen.toPath(),IMAGEN);
        String pagina = admin("eliminar=pruebaUno");
        assertFalse(pagina.contains("pruebaUno"));
        assertFalse(imagen.exists());
    }

    @Test
    public void capturaSeGuardaYSeVe() throws IOException {
        admin("clave=pruebaUno&nombre=Ana&telefono=555");
        assertEquals(0,pedir("inicio.do?id=pruebaUno","image/png",IMAGEN).length);
        assertArrayEquals(IMAGEN,Files.readAllBytes(new File("/mwcs/pruebaUno.png").toPath()));
        assertArrayEquals(IMAGEN,pedir("vista.do?id=pruebaUno",null,null));
    }

    @Test
    public void claveDesconocidaOFueraDeMwcsDaError() throws IOException {
        assertTrue(texto(pedir("inicio.do?id=pruebaDos","image/png",IMAGEN)).contains("Unknown session"));
        assertFalse(new File("/mwcs/pruebaDos.png").exists());
        assertTrue(texto(pedir("vista.do?id=pruebaDos",null,null)).contains("Unknown session"));
        admin("clave=../pruebaFuera&nombre=Ana&telefono=555");
        assertTrue(texto(pedir("inicio.do?id=../pruebaFuera","image/png",IMAGEN)).contains("Unknown session"));
        assertFalse(new File("/pruebaFuera.png").exists());
    }

    private static String admin(String formulario) throws IOException {
        byte[] cuerpo = formulario.getBytes(StandardCharsets.UTF_8);
        return texto(pedir("admin.do","application/x-www-form-urlencoded",cuerpo));
    }

    private static byte[] pedir(String ruta,String tipo,byte[] cuerpo) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base+ruta).openConnection();
        if(cuerpo!=null){
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type",tipo);
            c.getOutputStream().write(cuerpo);
        }
        assertEquals(200,c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }

    private static String texto(byte[] bytes){
        return new String(bytes,StandardCharsets.UTF_8);
    }
}
