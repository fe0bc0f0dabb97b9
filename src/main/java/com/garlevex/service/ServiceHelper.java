/*
 * Holds the quote list and the other-apps list, which two Volley request classes download and
 * deliver later through the callbacks below. Until a response arrives, lookups return null or
 * empty results, and most of them start the quote download again. Once the list is loaded, it can
 * be filtered by author or sport. It can also be walked with one shared cursor (i, last,
 * m_lastOperation) that next, prev, first, last, getRandon and getById all move. One instance is
 * kept: LoadContent creates it with a Context and starts both downloads, while Instance() creates
 * one with no context and starts no download.
 */
package com.garlevex.service;

import android.content.Context;

import com.garlevex.biblebookrevelation.OtherAppInfo;
import com.garlevex.common.UniqueArray;
import com.garlevex.common.Utils;
import com.garlevex.volley.VolleyInputStreamRequest;
import com.garlevex.volley.VolleyInputStreamRequestMoreApps;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ServiceHelper implements VolleyInputStreamRequest.HandlerOnDownloadResponse,
        VolleyInputStreamRequestMoreApps.HandlerOnDownloadResponseMoreApps {

    private static final int CONNECTION_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 30000;

    private static ServiceHelper _instance = null;
    private Context context;
    private String mainUrl = "http://cdn.example/apps/api/biblebooks/BibleBookRevelation.xml";

    private String moreAppUrl = "http://cdn.example/apps/api/morescreen/MoreAppsGeneral.xml";
    private List<Quote> m_mainList = null;
    private ArrayList<String> m_authours = null;
    private ArrayList<String> m_sports = null;

    private ArrayList<OtherAppInfo> otherapplist = new ArrayList<>();

    /**
     * Leaves context null and starts no download.
     */
    public ServiceHelper(){

    }

    public ServiceHelper(Context ctx){
        this.context = ctx;
        // Both requests only start here, so the lists are still empty when the constructor
        // returns.
        GetQuotes();
        GetAppList();
    }
    public static ServiceHelper Instance(){
        if (_instance == null)

            synchronized (ServiceHelper.class) {
                _instance = new ServiceHelper();
                // code to be executed by one thread at a time
            }


        return _instance;
    }

    /**
     * If an instance already exists, including one made by Instance(), ctx is ignored and no
     * download starts.
     */
    public static ServiceHelper LoadContent(Context ctx){
        if (_instance == null)

            synchronized (ServiceHelper.class) {
                _instance = new ServiceHelper(ctx);
                // code to be executed by one thread at a time
            }


        return _instance;
    }



    /**
     * Returns the cached list, or starts a download and returns null; each call made before the
     * response arrives starts another request.
     */
    public List<Quote> GetQuotes() {

        if (m_mainList != null)
            return m_mainList;

        new VolleyInputStreamRequest(this)
                .startDownloadBook(mainUrl, context);

        return null;
    }

    public ArrayList<String> getAllAuthors() {
        if (m_mainList == null)
            GetQuotes();

        // Built once from the first loaded list and then cached, so a later response that replaces
        // m_mainList does not refresh it.
        if (m_authours == null) {
            if (m_mainList == null)
                return null;

            ArrayList<String> authors = new UniqueArray<>();

            for (Quote q : m_mainList) {
                authors.add(q.getAuthor());
            }

            m_authours = authors;
        }

        return m_authours;
    }

    public ArrayList<String> getAllSports() {
        if (m_mainList == null)
            GetQuotes();

        if (m_sports == null) {
            if (m_mainList == null)
                return null;

            ArrayList<String> sports = new UniqueArray<>();

            for (Quote q : m_mainList) {
                sports.add(q.getSport());
            }
            m_sports = sports;
        }

        return m_sports;

    }

    /**
     * Not cached, unlike getAllAuthors, and it compares the sport without regard to case.
     */
    public ArrayList<String> getAllAuthourBySports(String sport) {
        if (m_mainList == null)
            GetQuotes();

        if (m_mainList == null)
            return null;

        ArrayList<String> authors = new UniqueArray<>();

        for (Quote q : m_mainList) {
            if(q.getSport().equalsIgnoreCase(sport))
                authors.add(q.getAuthor());
        }

        return authors;

    }


    public ArrayList<Quote> GetQuotesByAuthor(String authour) {
        if (m_mainList == null)
            GetQuotes();

        // Returns an empty list rather than null while nothing is loaded, unlike the name lists
        // above.
        ArrayList<Quote> quotesByAuthor = new ArrayList<Quote>();
        if (m_mainList == null)
            return quotesByAuthor;
        for (Quote q : m_mainList) {
            if (q.getAuthor().equalsIgnoreCase(authour))
                quotesByAuthor.add(q);
        }

        return quotesByAuthor;
    }

    public ArrayList<Quote> GetQuotesBySport(String sport) {
        if (m_mainList == null)
            GetQuotes();

        ArrayList<Quote> quotesBySport = new ArrayList<Quote>();
        if (m_mainList == null)
            return quotesBySport;
        for (Quote q : m_mainList) {
            if (q.getSport().equalsIgnoreCase(sport))
                quotesBySport.add(q);
        }
        return quotesBySport;
    }


    /**
     * Downloads only while the list is empty. The same list object is returned and later filled by
     * the callback, so a caller that holds it sees the entries once they arrive.
     */
    public ArrayList<OtherAppInfo> GetAppList() {

        if(otherapplist.isEmpty()){
            new VolleyInputStreamRequestMoreApps(this).startDownloadBook(moreAppUrl, context);
        }
        return otherapplist;
    }


    @Override
    public void onVolleyDownloadResponse(InputStream result) {

        // A null stream leaves the current list untouched.
        if (result == null) return;

        XmlParserHelper pullParserInfo = new XmlParserHelper(result);
        List<Quote> quotes = pullParserInfo.parse();
        // A failed parse returns null and keeps the previous list.
        if(quotes != null){
            m_mainList = quotes;
        }

    }

    @Override
    public void onVolleyDownloadResponseMoreApps(InputStream result) {

        // If reading fails, responseStr stays empty and the method returns without touching
        // otherapplist.
        String responseStr = "";
        try {
            responseStr = Utils.convertinputStreamToString(new Utils.FlushedInputStream(result));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(responseStr.equals("")) return;

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder dBuilder = null;
        try {
            dBuilder = dbFactory.newDocumentBuilder();

            Document doc = dBuilder.parse(new InputSource(new StringReader(responseStr)));

            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("Application");
            // Cleared only after parsing succeeds, so an exception inside the loop leaves just the
            // entries added before it.
            otherapplist.clear();

            for (int i = 0; i < nList.getLength(); i++) {

                Node nNode = nList.item(i);

                OtherAppInfo info = new OtherAppInfo();
                // Attributes are read by position, 0 to 3, as name, icon, URL and description, not
                // by attribute name; an element with fewer attributes throws and ends the loop.
                info.setAppName(nNode.getAttributes().item(0).getNodeValue());

                info.setIcon(nNode.getAttributes().item(1).getNodeValue());

                info.setAppUrl(nNode.getAttributes().item(2).getNodeValue());

                info.setAppDesc(nNode.getAttributes().item(3).getNodeValue());

                otherapplist.add(info);

            }

        } catch (Exception ex) {
            Utils.LogException(ex);
        }

    }



    /**
     * Scans the whole list, so with duplicate ids the last match wins. If no id matches, last
     * keeps its old value and that quote is returned, cut down to the final index if it is too
     * large.
     */
    public Quote getById(int id)
    {
        for(int i=0;i<m_mainList.size();i++)
        {
            if (m_mainList.get(i).getId() == id)
            {
                this.i = i;
                last = i;
            }
        }
        // Random marks the cursor as sitting on a shown quote, so the next call to next() steps
        // past it first.
        m_lastOperation = LastOperation.Random;
        if (last >=m_mainList.size())
            last = m_mainList.size()-1;

        return m_mainList.get(last);
    }

    public Quote getRandon()
    {
        if(m_mainList == null) return null;

        // With count 5 and last 3, draws repeat until a1 is 1, 2 or 4; with count 1, or count 2
        // and last 1, choice is false and index 0 is returned.
        int count = m_mainList.size();
        int a1 = 0;

        // pick a random index other than 0 and the last shown one; with no such index, 0
        boolean choice = count > 2 || (count == 2 && last != 1);
        while(choice && (a1 <= 0 || a1 == last || a1>count)) {
            Random rand = new Random(new Date().getTime());
            a1 = rand.nextInt(count);
        }
        i = a1;
        last = i;
        m_lastOperation = LastOperation.Random;

        return m_mainList.get(i);
    }

    /**
     * Records the last move; null means no move has been made yet.
     */
    private LastOperation m_lastOperation = null;

    private enum LastOperation
    {
        Next,
        Previous,
        Random
    }

    /**
     * After next() the cursor i points one past the returned quote; after prev, getRandon, first,
     * last or getById it points at that quote. last holds the index of the quote returned most
     * recently and starts at -1.
     */
    int  i = 0;
    int last = -1;

    public Quote next()
    {

        try {
            if (!hasNext()) {
                return null;
            }
            // After Random or Previous, i sits on the shown quote and is moved on once; after Next
            // it is already one past. Example: first() sets i to 0, then next() moves it to 1,
            // returns index 1 and leaves i at 2.
            if (m_lastOperation != null) {
                if (m_lastOperation == LastOperation.Random)
                    i++;
                else if (m_lastOperation == LastOperation.Previous)
                    i++;
                else
                    i = i;
            }
            m_lastOperation = LastOperation.Next;

            // If the extra step has moved i to the size, get throws and the catch returns null,
            // leaving i at the size.
            Quote quote = m_mainList.get(i);
            last = i++;

            return quote;
        }
        catch(IndexOutOfBoundsException a){
            return null;
        }
    }

    public Quote prev()
    {
        try {if (!hasPrevious())
                return null;


            // After Next, i is one past the shown quote, so it steps back twice. Example: next()
            // returned index 2, leaving i at 3; prev() moves it to 1 and returns index 1.
            if (m_lastOperation != null) {
                if (m_lastOperation == LastOperation.Next)
                    i--;
                else
                    i = i;
            }
            m_lastOperation = LastOperation.Previous;
            i--;
            last = i;
            // If the two steps take i below 0, get throws and null is returned, with i left
            // negative.
            return m_mainList.get(i);
        }
        catch(IndexOutOfBoundsException a){
            return null;
        }
    }

    /**
     * Both first and last mark the move as Random, so next() and prev() then step away from the
     * quote returned here.
     */
    public Quote first()
    {
        m_lastOperation = LastOperation.Random;
        i =0;
        last = 0;
        return m_mainList.get(i);
    }

    public Quote last()
    {
        last= m_mainList.size()-1;
        i = m_mainList.size()-1;
        m_lastOperation = LastOperation.Random;
        return m_mainList.get(i);
    }

    /**
     * Compares the raw cursor; after Random or Previous, next() increments i first, so true here
     * does not guarantee that next() returns a quote.
     */
    public boolean hasNext()
    {
        return i<m_mainList.size();
    }

    public boolean hasPrevious()
    {

        return i>0;
    }

    /**
     * Reports i as it stands, whatever m_lastOperation holds.
     */
    public int nextIndex()
    {
        return i;
    }

    public int previousIndex() {

        return  i-1;
    }

    /**
     * Uses last, so it throws before any quote has been returned, while last is still -1.
     */
    public Quote current()
    {
        return m_mainList.get(last);
    }
}
