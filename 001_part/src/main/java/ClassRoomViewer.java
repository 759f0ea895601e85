/*
 * Applet that shows the workstations of a chosen room as a grid of monitor icons and sends
 * commands and position changes for them to a servlet. init reads the room list, labels, grid size
 * and flag options from applet parameters, builds the Swing GUI, then loads the icons and the
 * selected room's workstations. Workstations live in the shared workStations vector:
 * loadWorkstations fills it from '#'-prefixed response lines, fixUnpositionedWorkstations gives
 * each one a cell, and internalPaint draws them into backImage. Mouse handlers toggle selection on
 * click and move a workstation by drag and drop, storing the new cell on the server. Requests are
 * built on a base URL that getNewBaseUrl derives from the code base, and the ajax and control
 * requests send the cookie field as JSESSIONID.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ClassRoomViewer extends JApplet 
implements Runnable ,ImageObserver,
MouseListener, MouseMotionListener, MouseWheelListener, 
ComponentListener {
    
    /**
     * Set to false once the one-time login in getNewBaseUrl has read its whole response, so later
     * calls reuse the cookie it found.
     */
    boolean firstTime = true;
    /**
     * Pointer position in panel coordinates that getSelectedDNs falls back to when nothing is
     * selected; set by clicks and popup triggers, null until then.
     */
    Point lastMousePosition = null;

    /**
     * Parallel to optionNames: index i holds parameter flag_i and the same index there holds its
     * display name name_i; the names feed the On/Off submenus.
     */
    Vector options = new Vector();
    Vector optionNames = new Vector();
    
    /**
     * Labels of the two workstation commands; indexes 0 and 1 are passed to controlWS and sent as
     * ajax.c0 and ajax.c1.
     */
    String wscommands[] = { "Ausschalten", "Neustarten"};
    
    private static final long serialVersionUID = 616089654051234714L;

    static String VERSION = "0.1n";
    static String REVISION = "$Revision: 1.24 $";
    
    /**
     * Prefix of the response line that carries the session id after the login in getNewBaseUrl.
     */
    static String SESSID = "<!-- SESSID ";

    boolean terminate = false;
    boolean showGrid = false;

    boolean doneLoading = false;

    /**
     * Index into workStations of the item being dragged, or -1 when no drag is in progress;
     * painting and mouseReleased both read it.
     */
    int draggingItem = -1;

    /**
     * Grid columns and rows, read from the countX and countY parameters; they size the occupancy
     * array and the cell widths.
     */
    int countXFromPara = 7;
    int countYFromPara = 5;

    int defaultSize = 105;
    /**
     * Cell width and height in pixels; replaced on the first paint by the panel size divided by
     * the column and row counts.
     */
    float XSIZE = defaultSize;
    float YSIZE = defaultSize;

    /**
     * Number of the three icons already fully loaded when loadPictures checked them.
     */
    int loadCnt = 0;

    
    Color backColor = Color.WHITE;

    Image wsOff;
    Image wsOn;
    Image wsPupil;

    Thread my_thread;

    String debug = "";

    Vector workStations = new Vector();

    /**
     * Off-screen buffer the room is drawn into before being copied to the screen; painting and
     * resizing synchronize on the current buffer object.
     */
    BufferedImage backImage;

    JPanel panel;
    JPanel panelButtons;
    JPanel panelRooms;
    JComboBox jcbRooms;

    JPopupMenu menu; 
    JPopupMenu menu2;
    

    /**
     * roomList holds each room's cn and roomNameList its display name at the same index, so the
     * combo box index picks the cn.
     */
    Vector roomList = new Vector();
    Vector roomNameList = new Vector();

    /**
     * When true, loadWorkstations skips the server request and leaves the freshly cleared list
     * empty.
     */
    boolean thisManIsAnIsland = false; 
    
    
    /**
     * Path the code base is expected to end with; getNewBaseUrl strips it to get the application
     * root.
     */
    static String MYURLSUFFIX = "applets/vCE/Applet/RoomWithAView/";
    
    
    String rview_rooms = "Räume";
    String rview_frame = "Gitter";
    String rview_info = "Info";
    String rview_reload = "Erneuern";
    String rview_end = "Ende";
    
    String rview_on = "An";
    String rview_off = "Aus";

    /**
     * Owner, show DN and resource id from the applet parameters; sendCommand sends them as Owner,
     * SHOW/FDN and VAL.
     */
    String ownerDN = "";
    String showDN = "";
    String resId = "";
    
    /**
     * Session id sent as the JSESSIONID cookie with each ajax and control request.
     */
    String cookie="";
    
    
    
    /**
     * Returns the named applet parameter, or defaultValue when it is absent; an empty string is
     * returned as it is, not replaced by the default.
     */
    public String getTextFromParam(String paramName, String defaultValue) {
        String tmp = getParameter(paramName);
        if (null==tmp) {
            System.out.println("parameter "+paramName+" not found");
            return defaultValue;
        }
        System.out.println("reading parameter " + paramName + " "
                + tmp);
        return tmp;
    }

     
    
    public void init() {
    System.out.println("Init "+VERSION+" "+REVISION );
    int count = 0;
    
    // Entries are separated by '|', and only text followed by a '|' is read, so a trailing entry
    // without one is dropped.
    String tmp = getParameter("roomNames");
    if (null != tmp){
        String roomNames = tmp;
        int pos = roomNames.indexOf('|');
        while (pos>= 0) {
            String cur = roomNames.substring(0,pos);
            System.out.println(cur);
            roomNames = roomNames.substring(pos+1);
            
            // entry: display name;...;room cn;...
            pos = cur.indexOf(';');
            // Entries with no ';', or starting with one, are skipped, and both lists grow
            // together. Example: 'Room A;x;cn=r1;y|' adds the name 'Room A' and the cn 'cn=r1';
            // the cn needs a ';' after it or substring throws.
            if (pos>0) {                             
                roomNameList.add(cur.substring(0,pos));
                String cn = cur.substring(pos+1);
                pos = cn.indexOf(';');
                cn = cn.substring(pos+1);
                pos = cn.indexOf(';');
                cn = cn.substring(0,pos);
                
                System.out.println(cur);
                roomList.add(cn);
            }   
            pos = roomNames.indexOf('|');
        }       
    }
    else {
        System.out.println("Parameter roomNames is empty");
    }

    cookie = getTextFromParam("cookie", "");
    ownerDN = getTextFromParam("owner", "");
    showDN = getTextFromParam("show", "");
    resId = getTextFromParam("resid", "");

    rview_rooms = getTextFromParam("n_rooms", "Räume");
    rview_frame = getTextFromParam("n_frame", "Gitter");
    rview_info = getTextFromParam("n_info", "Info");
    rview_reload = getTextFromParam("n_reload", "Erneuern");
    rview_end = getTextFromParam("n_end", "Ende");
    rview_on = getTextFromParam("n_on", "An");
    rview_off = getTextFromParam("n_off", "Aus");
    
    // A non-numeric countX falls back to 7, as countY falls back to 5 below.
    String cnt = getTextFromParam("countX", "7");
    try {
        countXFromPara = Integer.valueOf(cnt);
    } catch (Exception e) {
        countXFromPara = 7;
    }
    
    cnt = getTextFromParam("countY", "5");
    try {
        countYFromPara = Integer.valueOf(cnt);
    } catch (Exception e) {
        countYFromPara = 5;
    }
    
    try {
        // flag_count says how many flag_i/name_i pairs to read; a missing pair adds nulls and a
        // non-numeric count is only printed.
        tmp = getParameter("flag_count");
        if (tmp != null) {
            int cntr =  Integer.parseInt(tmp);
            
            for (int i=0;i<cntr;i++) {
                options.add(
                        getParameter("flag_"+i));
                optionNames.add(getParameter("name_"+i));
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

    // The buffer starts at the applet's current size; componentResized replaces it when the applet
    // size no longer matches.
    addComponentListener(this);
    backImage = 
        new BufferedImage(getSize().width, getSize().height, 
                BufferedImage.TYPE_INT_ARGB);
    createGUI();

    repaint();
    // Icons and workstations are loaded synchronously here, before init returns.
    run();    
    }

    /**
     * Starts a thread that executes run, loading the icons and workstations.
     */
    public void start() {
        System.out.println("Start");
        my_thread = new Thread(this);
        my_thread.start();
    }
    
    /**
     * Loads the icons, marks loading as done and fetches the selected room's workstations, showing
     * progress in the status bar.
     */
    public void run() {
        showStatus("rwav "+VERSION+" ");
        loadPictures();        
        showStatus("rwav "+VERSION+". ");
        try {Thread.sleep(10); } catch (InterruptedException e) { }
        doneLoading = true;
        showStatus("rwav "+VERSION+" ..");
        loadWorkstations();
        showStatus("RWAV "+ VERSION +" (c) Example Corp");
    }

    private void createGUI() {
        
        // The panel hands all its painting to internalPaint.
        panel = new RoomPanel(this);
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(panel, BorderLayout.CENTER);
        
        menu = new JPopupMenu();
        
        // One submenu per option name, holding On and Off entries built from the on/off labels,
        // the name, the viewer and true or false.
        for (int i=0;i<options.size();i++) {
            CommandHandler chOn = new CommandHandler(rview_on,(String)optionNames.get(i),this,true);
            CommandHandler chOff = new CommandHandler(rview_off,(String)optionNames.get(i),this,false);
            JMenu men = new JMenu((String)optionNames.get(i));
            menu.add(men);
            
            JMenuItem submen1 = new JMenuItem(chOn);
            JMenuItem submen2 = new JMenuItem(chOff);
            
            men.add(submen1);
            men.add(submen2);
        }
        
        menu.addSeparator();
        JMenuItem submen1 = 
            new JMenuItem(wscommands[0]);
        submen1.addActionListener(new ActionListener()  {
                    public void actionPerformed(ActionEvent e) {
                        System.out.println("action off");
                        controlWS(0);
                    }
        }
        );   
        menu.add(submen1);
        JMenuItem submen2 = 
            new JMenuItem(wscommands[1]);
        
        submen2.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                System.out.println("action reboot");
                controlWS(1);
            }
        }
        );
        menu.add(submen2);
        
        menu.addSeparator();
        
        menu.add(new ToggleGridAction(this, rview_frame));
        menu.add(new ReloadAction(this, rview_reload));
        menu.add(new InfoAction(this, rview_info));
        menu.add(new CloseAction(this, rview_end));

        // The popup handler is registered before the viewer's own mouse listener on the same
        // panel.
        panel.addMouseListener(new PopupMouseHandler(this));

        panel.addMouseListener(this);
        panel.addMouseMotionListener(this);

        panelRooms = new JPanel();
        panelRooms.setLayout(new FlowLayout());
        jcbRooms = 
            new JComboBox(roomNameList);
        
            // Choosing another room reloads the workstations for the new index.
            jcbRooms.addActionListener( new ActionListener()   {
                public void actionPerformed( ActionEvent e ) {
                    System.out.println("action performed "+  e );
                    loadWorkstations();
                }
            } );
        panelRooms.add(new JLabel(rview_rooms+" "));
        panelRooms.add(jcbRooms);
        
        panelButtons = new JPanel();
        panelButtons.setLayout(new FlowLayout());

        getContentPane().add(panelRooms, BorderLayout.NORTH);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);

    }

    /**
     * Drops the first character and the last two of the revision keyword, so '$Revision: 1.24 $'
     * shows as 'Revision: 1.24'.
     */
    protected void showInfo() {
        String rev = REVISION;
        rev = rev.substring(1,rev.length()-2);
        
        JOptionPane.showMessageDialog(this, 
                "rwav "+VERSION+"\n"+
                "(c) Example Corp\n" + 
                rev);
    }
    
    /**
     * Sends the selected workstation cns, with a trailing ';', to ajax.v together with the option
     * number; errors are only printed.
     */
    protected void controlWS2(int which) {
		try {
			String dn = getSelectedDNs()+ ";";
						
			String	originalBase = getNewBaseUrl(getCodeBase().toString(),MYURLSUFFIX);            
            String urlBase = 
                originalBase + 
                "servlet/vCEservlet" +
                "?Action=ajax.v" +
                "&data="+URLEncoder.encode(dn,"utf-8")+
                "&option="+which
                ;
            
            
            System.out.println("calling backend at " +
                    urlBase);
            openURLAndRead(urlBase);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    

    /**
     * Response lines are only logged. Errors are caught and logged here; the result tells callers
     * whether the request worked.
     */
    protected boolean openURLAndRead(String urlBase)  {
        try {
            URL url = new URL(urlBase); 
            URLConnection urlConn = url.openConnection();
            urlConn.setRequestProperty("Cookie","JSESSIONID="+this.cookie);
            System.out.println("using session cookie");
            
            InputStreamReader isr   = new InputStreamReader(urlConn.getInputStream());
            BufferedReader in = new BufferedReader(isr);
            String str; 
            System.out.println("reading from "+urlBase);
            while ((str = in.readLine()) != null) { 
                System.out.println(">"+str);
            }
            in.close(); 
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }        
    }
    
    /**
     * Sends the command number inside the action name (ajax.c0 or ajax.c1), with the selected cns
     * plus a trailing ';' as data; the request's result is ignored.
     */
    protected void controlWS(int what) {
    	try {
			String dn = getSelectedDNs()+ ";";

    		String originalBase = getNewBaseUrl(getCodeBase().toString(),MYURLSUFFIX);
    		String urlBase = 
    			originalBase + 
    			"servlet/vCEservlet" +
    			"?Action=ajax.c"+what+
    			"&data="+URLEncoder.encode(dn,"utf-8")
    			;
    		
            openURLAndRead(urlBase);        		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * Returns oldBase with srch cut from its end; for example '.../vCE/' followed by MYURLSUFFIX
     * gives '.../vCE/'. Otherwise oldBase comes back unchanged, except for one local file path,
     * which is mapped to a fixed server base with a one-time login. An IOException from that login
     * reaches the caller.
     */
    protected String getNewBaseUrl(String oldBase, String srch) throws IOException{
       	String originalBase = oldBase;
        System.out.println("getNewBaseUrl "+oldBase+" "+srch);
        if (originalBase.endsWith(srch)) {
            originalBase = originalBase.substring(0,originalBase.length()-srch.length());
            System.out.println("new base "+originalBase);            
        }
        else {            
            System.out.println("strange base, cannot find applets/vCE/Applet/RoomWithAView in "+originalBase);
            if (originalBase.startsWith("file:/home/devuser/eclipseworkspace/vceClassRoomApplet/bin/")) { 
            	System.out.println("welcome devuser");
            	originalBase = "http://devhost.example:8080/vCE/";
            	originalBase = "http://server.example:8180/vCE/";
            	
            	
            	// Logs in once and scans the response for the session id line; firstTime is
            	// cleared only after the whole response was read.
            	if (firstTime) {
            		String urlBase = 
            			originalBase +
            			"servlet/vCEservlet"+
            			"?Action=login"+
            			"&Name=testuser"+
            			"&Password=PASSWORD_PLACEHOLDER"
            			;
            		
            		System.out.println("FIRST TIME " + originalBase);
                    URL url = new URL(urlBase);
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                    
                    String str;
                    while ((str = in.readLine()) != null) {
                        // session id line: "<!-- SESSID <id> -->"
                        
                        if (str.startsWith(SESSID)) {
                            // Example: '<!-- SESSID abc -->' leaves 'abc -->' after the prefix,
                            // the first space is at index 3, so the cookie becomes 'abc'. A line
                            // with no space after the id makes substring throw.
                            String tmp = str.substring(SESSID.length());
                            int pos = tmp.indexOf(' ');
                            tmp = tmp.substring(0,pos);
                            cookie = tmp;
                            System.out.println("development version, cookie received");                        
                        }
                    }                	
                    firstTime=false;
            	}
            }
        }
        
        System.out.println("returning "+originalBase);
        return originalBase;
    }

    /** laed die workstations des aktuellen raumes */
    protected void loadWorkstations() {
        // The list is cleared first, so a failed request leaves the room empty instead of showing
        // the previous room.
        workStations.clear();
        
        if (thisManIsAnIsland) 
            ;
        else
        {            
            // With no room selected the index is -1 and roomList.get throws, which the catch below
            // only prints.
            int selection = jcbRooms.getSelectedIndex();
            System.out.println("selected index "+selection);
            try {
                String originalBase = getNewBaseUrl(getCodeBase().toString(),MYURLSUFFIX);
                
                // The combo index works for roomList because init filled both room lists in step.
                String roomDN = (String)roomList.get(selection);
                System.out.println("room: "+roomDN);
                roomDN = URLEncoder.encode(roomDN,"utf-8");
                
                System.out.println("encoded room: "+roomDN);
                
                String urlBase = 
                    originalBase + 
                    "servlet/vCEservlet" +
                    "?Action=ajax.getWS" +
                    "&Room="+roomDN;
                
                System.out.println("reading from "+urlBase);
                URL url = new URL(urlBase);
                URLConnection urlConn = url.openConnection();                
                urlConn.setRequestProperty("Cookie","JSESSIONID="+cookie);
                System.out.println("using session cookie");
               
                InputStreamReader isr   = new InputStreamReader(urlConn.getInputStream());
                BufferedReader in = new BufferedReader(isr);
                String str; 
                int cntr = 0;
                while ((str = in.readLine()) != null) {
                    // Only lines starting with '#' describe workstations; all other response lines
                    // are ignored.
                    if (str.startsWith("#")) {
                        // wir erhalten '#...'
                        System.out.println(">"+str);
                        createWorkstationFromString(str.substring(1));
                        cntr++;
                    }
                }
                in.close(); 
                System.out.println("got "+cntr+" workstations");
                repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Runs after every load, whether or not the request worked.
        fixUnpositionedWorkstations();
    }

    /**
     * Gives each workstation without a usable cell a free one, in two passes. The first keeps
     * in-range, unclaimed positions and queues out-of-range, negative and duplicate ones in list
     * order. The second scans cells row by row from (0,0), with a cursor that carries over between
     * queued items, and stores each new position on the server. Example, 7x5: A (0,0), B (0,0), C
     * (9,1): A keeps (0,0), B and C are queued, B goes to (1,0) and C to (2,0).
     */
    private void fixUnpositionedWorkstations() {
        // Indexed [column][row].
        boolean[][] usedPositions = new boolean[countXFromPara][countYFromPara];
        System.out.println("array size "+countXFromPara+" "+countYFromPara);
        Vector unfixedWS = new Vector();
        
        System.out.println("UnpositionedWorkstations: got "+workStations.size()+" ws");
        for (int i=0;i<workStations.size();i++) {
            WorkstationInfo wsi = (WorkstationInfo)workStations.get(i);
            System.out.println(i+" "+wsi.x+" "+wsi.y);
            // A coordinate past the grid is reset to -1, which sends the workstation to the work
            // list below.
            if (wsi.x >= countXFromPara) {
                System.out.println("cur ws : "+wsi+" x out of bounds");
                wsi.x = -1;
            }
            if (wsi.y >= countYFromPara) {
                System.out.println("cur ws : "+wsi+" y out of bounds");
                wsi.y = -1;
            }
            
            if (wsi.x >= 0 && wsi.y >= 0) {
                if (usedPositions[wsi.x][wsi.y]) {
                    System.out.println("cur ws : "+wsi+" position already taken");
                    unfixedWS.add(wsi);
                }
                else {
                    usedPositions[wsi.x][wsi.y] = true;
                    System.out.println("cur ws : "+wsi+" position set to "+wsi.x+" "+wsi.y);
                }
            }
            else {
                unfixedWS.add(wsi);
                System.out.println("cur ws : "+wsi+" added to work list");
            }
        }
        
        int x=0;
        int y=0;
        System.out.println(unfixedWS.size() + " ws need a new place");
        for (int i=0;i<unfixedWS.size();i++) {
            WorkstationInfo wsi = (WorkstationInfo)unfixedWS.get(i);
            // Skips claimed cells; the second pass does not mark the cells it hands out, but the
            // cursor moves past each one so it is not handed out again.
            while (y<countYFromPara) {
                System.out.println(x +" "+ y+ " countYFromPara "+countYFromPara);
                if (!usedPositions[x][y])
                    break;
                x++;
                if (x>=countXFromPara) {
                    x = 0;
                    y ++;
                }
            }
            System.out.println("cur ws : "+wsi+" set to "+x+" "+y);
            
            wsi.x = x;
            wsi.y = y;
            storeWSPosition(wsi);
            
            x++;
            if (x>=countXFromPara) {
                x = 0;
                y ++;
            }
        }
        System.out.println("UnpositionedWorkstations done");
    }

    /**
     * Math.floor rounds toward negative infinity, so -0.5 becomes -1 where a plain cast would give
     * 0.
     */
    private int d2i(float f) {
        return (int) Math.floor(f);
    }

    /**
     * Cleared by the first paint, after which the cell sizes no longer follow the panel size.
     */
    boolean firstPaint = true;
    
    final void internalPaint(Graphics g) {
        int fontSize = 10;
        
        if (firstPaint) {
            firstPaint = false;
            Dimension d = panel.getSize();
            // The division is on ints before the float store: a 740-pixel panel with 7 columns
            // gives 105, not 105.7.
            XSIZE = d.width / countXFromPara;
            YSIZE = d.height / countYFromPara;
        }
        
        // Locks the buffer object against componentResized, which swaps the buffer inside the same
        // kind of block.
        synchronized (backImage) {
            Graphics2D graphics = backImage.createGraphics();
            graphics.setComposite(AlphaComposite.SrcOver);

            Font font = new Font("SansSerif", Font.PLAIN, fontSize);
            FontMetrics fm = graphics.getFontMetrics(font); 

            // Cyclic gradient from white to dark gray along the y axis, over a length equal to the
            // buffer width.
            GradientPaint gradient =
                new GradientPaint(0.0f, 0.0f, Color.WHITE,
                        0.0f, backImage.getWidth(),
                        Color.DARK_GRAY, true);
            graphics.setPaint(gradient);
            // Fills the applet's size, not the buffer's; whatever lies outside the buffer is not
            // stored.
            graphics.fillRect(0, 0, getSize().width, getSize().height);
            

            if (debug.length() > 0) {
                graphics.setColor(Color.BLUE);
                graphics.drawString(debug,20,20);
            }
            
            if (showGrid) {
                Stroke stroke = graphics.getStroke(); 
                try {
                    graphics.setStroke(
                            new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f,
                                    new float[] {2f}, 0f));

                    float x = 0;
                    graphics.setColor(Color.lightGray);
                    // Dashed lines one pixel left of and above each cell boundary, stepping by the
                    // float cell size until the buffer edge.
                    while (x < backImage.getWidth()) { 
                        graphics.drawLine(d2i(x - 1), 0, d2i(x - 1), backImage
                                .getHeight() - 1);
                        x += XSIZE;
                    } 
                    float y = 0;
                    while (y < backImage.getHeight()) { 
                        graphics.drawLine(0, d2i(y - 1), backImage.getWidth() - 1, d2i(y - 1)); 
                        y += YSIZE; 
                    } 
                } finally {
                    graphics.setStroke(stroke);
                }
            }

            for (int i = 0; i < workStations.size(); i++) {
                WorkstationInfo cur = (WorkstationInfo) workStations.get(i);
	
                // State 0 shows the off icon, 1 the on icon and 2 the logged-in icon; any other
                // state falls back to the on icon.
                Image img = wsOn;
                
                if (cur.state == 0)
                    img = wsOff;
                if (cur.state == 1)
                    img = wsOn;
                if (cur.state == 2)
                    img = wsPupil;
	                
                Color back = Color.WHITE;
                
                // While dragging, a light gray line pair through the top-left corner of every
                // other workstation shows rows and columns as drop guides.
                if (draggingItem >= 0) {
                    back = Color.LIGHT_GRAY;
                    if (draggingItem == i) {
                        back = Color.DARK_GRAY;
                    } else { // zeilen + spaltenmarkierer 
                        graphics.setColor(Color.lightGray);
                        graphics.drawLine(0, d2i(cur.y*YSIZE), backImage.getWidth(), d2i(cur.y*YSIZE));
                        graphics.drawLine(d2i(cur.x*XSIZE), 0, d2i(cur.x*XSIZE), backImage.getHeight());
                    }
                }
	                       
	            // Selected cells get a white fill over the gradient.
	            if (cur.isSelected()) {
	                graphics.setColor(Color.WHITE);
	                graphics.fillRect(d2i(cur.x*XSIZE), d2i(cur.y*YSIZE), 
	                        d2i(XSIZE), d2i(YSIZE));
	            }
	
                // The icon is shrunk by 30 pixels in both directions to leave room for two text
                // lines below it, and indented by 3 pixels.
                int textHeight = 3*fontSize;
	            // monitor image
	            graphics.drawImage(img, 
	                    d2i(cur.x*XSIZE+3),  
	                    d2i(cur.y*YSIZE), 
	                    d2i(XSIZE - textHeight), 
	                    d2i(YSIZE - textHeight), 
	                    this);


                graphics.setFont(font);
                graphics.setColor(Color.black);
                
                String tmp = cur.getUserName();
                if (tmp.length()>15)
                    tmp = tmp.substring(0,15);
                Rectangle2D rect = fm.getStringBounds(tmp, graphics);
                
                // Names are cut to 15 and 14 characters; with YSIZE 105 in row 0 the baselines
                // fall at 87 and 99, inside the cell's 105-pixel bottom.
                graphics.drawString(tmp, cur.x*XSIZE+3, (cur.y+1)*YSIZE-fontSize*2+2); 

                tmp = cur.getWsName();
                if (tmp.length()>14)
                    tmp = tmp.substring(0,14);
                rect = fm.getStringBounds(tmp, graphics);
                
                graphics.drawString(tmp, cur.x*XSIZE+3, (cur.y+1)*YSIZE-fontSize+4); 
            }
	
            graphics.dispose();
            // Copies the finished buffer at its own size, without scaling it to the panel.
            g.drawImage(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), null);
        }
        
    }


    /**
     * Scales an image into a new buffer of the given size; with preserveAlpha the Src rule copies
     * pixels including transparency instead of blending them onto the empty buffer.
     */
    BufferedImage createResizedCopy(Image originalImage, 
            int scaledWidth, int scaledHeight, 
            boolean preserveAlpha)
    {
        int imageType = preserveAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        BufferedImage scaledBI = new BufferedImage(scaledWidth, scaledHeight, imageType);
        Graphics2D g = scaledBI.createGraphics();
        if (preserveAlpha) {
            g.setComposite(AlphaComposite.Src);
        }
        g.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null); 
        g.dispose();
        
        return scaledBI;
    }

    
    /**
     * Starts loading the three monitor icons and counts those already complete; getImage loads
     * asynchronously, so loadCnt can be below three even if all of them arrive later.
     */
    private void loadPictures() {      
        Image[] arr = new Image[3];
        
        arr[0] = wsOff = loadSinglePicture("monitor_aus.gif"); 
        arr[1] = wsOn = loadSinglePicture("monitor_an.gif"); 
        arr[2] = wsPupil = loadSinglePicture("monitor_logged_in.gif"); 
        
        loadCnt = 0;
        for (int i=0;i<arr.length;i++) {
            // ALLBITS means the whole image is decoded.
            if ((checkImage(arr[i],this) & ImageObserver.ALLBITS) == ImageObserver.ALLBITS)
                loadCnt++;
        }
    }

    /**
     * Splits the text after '#' into six fields, each of which must end with '|', the last being
     * an integer, e.g. 'a|b|c|d|e|2|'. A missing '|' makes substring throw and a non-integer last
     * field fails parsing; either way the line is skipped with only a log entry.
     */
    private void createWorkstationFromString(String input) {
        String tmp = input;
        String[] arr = new String[6];
        
        // DN, name, position,anummer, user, img
        
        try {  
            System.out.println("parsing "+tmp);
            for (int i=0;i<6;i++) {
                int pos = tmp.indexOf('|');
                System.out.println(i+" "+tmp.substring(0,pos));
                
                arr[i] = tmp.substring(0,pos);
                tmp = tmp.substring(pos+1);
            }
            workStations.add(new WorkstationInfo(
                    arr[0], 
                    arr[1], 
                    arr[2], 
                    arr[3], 
                    arr[4], 
                    Integer.parseInt(arr[5])));
            
        } catch (Exception e) {
            System.out.println(e.getMessage()+" while parsing "+input);            
            e.printStackTrace();
        }
    }
 

    /**
     * Resolves the file name against the code base and starts loading it with prepareImage; a
     * malformed URL leaves the result null.
     */
    private Image loadSinglePicture(String name) {
        Image result = null;
        
        try {
            String url = getCodeBase() + name;
            System.out.println("trying to load icon "+url);        
            result = getImage(new URL(url));
            System.out.println("got icon " + result);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        prepareImage(result, this);
        return result;
    }

    /**
     * Toggles the selection of the first workstation in the clicked cell; a button other than the
     * first also toggles the grid.
     */
    public void mouseClicked(MouseEvent e) {
        lastMousePosition = panel.getMousePosition();
        System.out.println("click on " + lastMousePosition);
    	
        // The multiply and divide cancel, so the cell is floor(position / size): a click at x 230
        // with XSIZE 105 lands in column 2.
        int x = d2i(e.getX() / XSIZE * XSIZE);
        int y = d2i(e.getY() / YSIZE * YSIZE);
 
        x = d2i(x / XSIZE);
        y = d2i(y / YSIZE);

        System.out.println("click in cell "+x+" "+y);
        
        for (int i = 0; i < workStations.size(); i++) {
            WorkstationInfo ws = (WorkstationInfo) workStations.get(i);
            System.out.println("comparing with "+ws);
            
            if (ws.x == x && ws.y == y) {
                System.out.println("Found "+workStations.get(i)+
                        " alternating selection state");
                ws.setSelected(! ws.isSelected());
                repaint();
                break;
            }            
        }

        // Buttons above BUTTON1 flip the grid whether or not a workstation was hit.
        if (e.getButton() > MouseEvent.BUTTON1) {
            showGrid = !showGrid;
            repaint();
        }
    }

    

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A press clears any debug text shown in the top-left corner.
     */
    public void mousePressed(MouseEvent e) {
        if (debug.length() > 0) {
            debug = "";
            repaint();
        }
    }

    /**
     * Ends a drag: the dragged workstation moves to the drop cell when that cell is inside the
     * grid and free, and the new position is stored on the server and in the position string.
     */
    public void mouseReleased(MouseEvent e) {
        if (draggingItem >= 0) {
            WorkstationInfo cur = (WorkstationInfo) workStations.get(draggingItem);

            int x = d2i(e.getX() / XSIZE * XSIZE);
            int y = d2i(e.getY() / YSIZE * YSIZE);
 
            int newX = d2i(x / XSIZE);
            int newY = d2i(y / YSIZE);
            
            // Reset before any check, so every release ends the drag even when the drop is
            // refused.
            draggingItem = -1;
            System.out.println("drop at "+newX+" "+newY);
            // A drop outside the grid's cells leaves the workstation where it was.
            if (newX < 0 || newY < 0 || newX >= countXFromPara || newY >= countYFromPara) {
                repaint();
                return;
            }
            
            // Dropping on its own cell toggles the workstation's selection; dropping on another
            // workstation's cell beeps and leaves both in place.
            for (int i=0;i<workStations.size();i++) {
                WorkstationInfo comp = (WorkstationInfo) workStations.get(i);
                if (comp.x == newX && comp.y == newY) {
                    if (cur == comp) { // drag in same cell
                        System.out.println("Found "+workStations.get(i)+
                                " alternating selection state - you dragged again");
                        cur.setSelected(! cur.isSelected());
                        repaint();
                    }
                    else {
                        System.out.println("position already taken by "+comp);
                        Toolkit.getDefaultToolkit().beep();
                    }
                    panel.repaint();
                    return;
                }
            }
            cur.x = newX;
            cur.y = newY;
            storeWSPosition(cur);
            
            // Keeps the position string in the 'x;y' form, e.g. '3;2' after a drop in column 3,
            // row 2.
            cur.position = String.valueOf(cur.x)+";"+cur.y;
            
            repaint();
        }
    }

    /**
     * Sends the workstation cn, URL-encoded, and its cell as 'x;y' to ajax.setWS with the session
     * cookie; the response is only logged and errors are only printed, so the local position stays
     * changed even if the request fails.
     */
    private void storeWSPosition(WorkstationInfo cur) {
        try {
            String originalBase = getNewBaseUrl(getCodeBase().toString(),MYURLSUFFIX);
            String urlBase = 
                originalBase + 
                "servlet/vCEservlet" +
                "?Action=ajax.setWS"+
                "&WS=" + URLEncoder.encode(cur.getWsCN(),"utf-8") +
                "&Pos="+cur.x+";" +cur.y; 
            
            URL url = new URL(urlBase);
	        URLConnection urlConn = url.openConnection();
	        
  	        urlConn.setRequestProperty("Cookie","JSESSIONID="+ cookie);
	        System.out.println("using session cookie");
            InputStreamReader isr   = new InputStreamReader(urlConn.getInputStream());
            BufferedReader in = new BufferedReader(isr);
            
            String str;
            System.out.println("reading from " + urlBase);
            while ((str = in.readLine()) != null) { 
                System.out.println(">" + str);
            }
            in.close();
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }

    /**
     * Picks the drag item on the first drag event only; bounds are inclusive, so on a shared cell
     * edge the earlier workstation in the list wins.
     */
    public void mouseDragged(MouseEvent e) {
        if (draggingItem < 0) {
            for (int i=0;i<workStations.size();i++) {
                WorkstationInfo cur = (WorkstationInfo)workStations.get(i);
                if (e.getX() >= cur.x*XSIZE && 
                        e.getX() <= (cur.x+1)*XSIZE &&
                        e.getY() >= cur.y*YSIZE &&
                        e.getY() <= (cur.y+1)*YSIZE) {
                    draggingItem = i;
                    System.out.println("DRAG "+ i);
                    repaint();
                    return;
                }
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        System.out.println(e);
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * When the applet size differs from the buffer, a new empty buffer sized to the panel replaces
     * it; the next paint redraws into it.
     */
    public void componentResized(ComponentEvent e) {
        if (getSize().width != backImage.getWidth() || 
                getSize().height != backImage.getHeight()) {
            synchronized (backImage) {
                backImage = null;
                backImage = new BufferedImage(panel.getWidth(), panel.getHeight(), 
                        BufferedImage.TYPE_INT_ARGB);
            }
        }
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * Opens the close page under the application root in the browser through the applet context.
     */
    public void close() {
         try {
            String base  = getNewBaseUrl(getCodeBase().toString(),MYURLSUFFIX);
            base += "html/applet/close.html";

            System.out.println("loading logout url " + base);            
            getAppletContext().showDocument(new URL(base));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* liefernt selktierte WS, wenn keine selektiert ist, die unter der maus
     * 
     */
    public String getSelectedDNs() {
        // Example: selected workstations with cns a and b give 'a;b'. With none selected, the
        // workstation whose cell contains lastMousePosition is used; with neither, a dialog asks
        // for a selection and the result is empty.
        String dn = "";
        for (int i = 0; i < workStations.size(); i++) {
            WorkstationInfo ws = (WorkstationInfo) workStations.get(i);
            if (ws.isSelected()) {
            	if (dn.length()>0)
            		dn+=";";
                dn += ws.wsCN;
            }
        }
        
        if (dn.length() == 0) { // no ws selected - get mouse position
            Point p = lastMousePosition;
            if (p != null) {
                    for (int i=0;i<workStations.size();i++) {
                        WorkstationInfo cur = (WorkstationInfo)workStations.get(i);
    
                        System.out.println("comparing mouse pos "+p+ " with "+(cur.x*XSIZE)+","+(cur.y*YSIZE)+" ");
                        
                        if (p.x >= cur.x*XSIZE && p.x <= (cur.x+1)*XSIZE &&
                                p.y >= cur.y*YSIZE && p.y <= (cur.y+1)*YSIZE  ) {
                            System.out.println("found ws "+cur);
                            dn = cur.wsCN;
                            break;
                        }
                    }
            } else {
                System.out.println("no mouse position");
            }                
        }
        
        
        if (dn.length() == 0) {
            JOptionPane.showMessageDialog(panel, "please select a workstation first");
            return "";
        }
        return dn;
    }

    /**
     * Sends one flag change as Flag_<command>=<value> to the control action, with owner, resource
     * id, show DN (as both SHOW and FDN) and the selected cns, all URL-encoded.
     */
    public void sendCommand(String command, String currentValue) {
        try {
                String dn = getSelectedDNs();
            
            String originalBase = getNewBaseUrl(getCodeBase().toString(),MYURLSUFFIX);            
            String urlBase = 
                originalBase + 
                "servlet/vCEservlet" +
                "?Action=control" +
                "&Owner="+ URLEncoder.encode(ownerDN,"utf-8") + 
                "&Flag_"+URLEncoder.encode(command,"utf-8")+"="+URLEncoder.encode(currentValue,"utf-8")+
                "&VAL="+URLEncoder.encode(resId,"utf-8")+
                "&SHOW="+URLEncoder.encode(showDN,"utf-8")+
                "&FDN="+URLEncoder.encode(showDN,"utf-8")+
                "&SEL="+URLEncoder.encode(dn,"utf-8")
                ;
            // openURLAndRead catches its own errors, so this message appears only when the request
            // worked.
            if (openURLAndRead(urlBase))
                JOptionPane.showMessageDialog(this, 
                        "Die Anforderung wurde übermittelt.");
            
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
