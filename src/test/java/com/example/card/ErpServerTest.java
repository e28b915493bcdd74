package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** The app's SOAP client against the stand-in server: GetSqlDataJson's round trip, and a wrong crypto refused. */
public class ErpServerTest extends AppTestBase {

    private String getSqlDataJson(String crypto, String sql) throws Exception {
        SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
        for (String[] p : new String[][] {{"crypto", crypto}, {"sqlquery", sql}}) {
            PropertyInfo parametre = new PropertyInfo();
            parametre.setName(p[0]);
            parametre.setValue(p[1]);
            parametre.setType(PropertyInfo.STRING_CLASS);
            request.addProperty(parametre);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE("http://" + server + "/LogoTransferService/service")
                .call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
        return envelope.getResponse().toString();
    }

    @Test
    public void getSqlDataJsonAnswersRowsAndRefusesWrongCrypto() throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new SimpleDateFormat("dd.MM.yyyy").format(new Date()).getBytes());
        String crypto = String.format("%032X", new BigInteger(1, md5));

        JSONArray satirlar = new JSONArray(getSqlDataJson(crypto, "SELECT * FROM [SYSDB].[dbo].[T_VERSION]"));
        assertEquals("05-06-2016", satirlar.getJSONObject(0).getString("VERSION"));

        assertThrows(IOException.class, () -> getSqlDataJson("00", "SELECT * FROM [SYSDB].[dbo].[T_VERSION]"));
    }
}
