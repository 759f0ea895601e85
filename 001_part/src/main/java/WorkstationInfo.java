/**
 * Holds one workstation's names, user, selection flag and state, and derives grid coordinates x
 * and y from a position string written as "x;y". Parsing happens only in the constructor, so
 * setPosition changes the string but leaves x and y as they were. A coordinate of -1 means no
 * usable position.
 */
public class WorkstationInfo {
	String wsName;
	String wsCN;
	String userName;
	String userCN;
	String position;
	boolean selected=false;
	
	int state;
	
	public int x=-1;
	public int y=-1;
	
	public WorkstationInfo(String wsName, String wsCN, String userName, String userCN, String position,int state) {
		this.wsName=wsName;
		this.wsCN=wsCN;
		this.userName=userName;
		this.userCN=userCN;
		this.position=position;
		
		
		
		
		System.out.println("WorkstationInfo constructor "+wsName+" pos '"+position+"'");
		
		if (position!="") {
			// the position contains ; separated x and y
			int pos=position.indexOf(';');
			
			// When the separator is missing or first, x and y stay -1 but the position string is
			// kept.
			if (pos>0) {
				try {
					String tmp=position.substring(0,pos);
					x=Integer.parseInt(tmp);
					tmp=position.substring(pos+1);
					y=Integer.parseInt(tmp);
					
					System.out.println("GOT xy "+x+" "+y);
					// Coordinates above 20 are dropped: "5;25" parses to x=5, y=25, then both
					// reset to -1 and the position is cleared.
					if (x>20 || y>20) {
						x=-1;
						y=-1;
						this.position="";
					}
				}
				catch (Exception e) {
					// A non-numeric part such as "a;3" ends here and is cleared like an
					// out-of-range value.
					x=-1;
					y=-1;
					this.position="";
				}
			}
		}
		else { x=-1; y=-1; }
		
		this.state=state;
		
		System.out.println(toString());
		
	}

	
	
	
	public String getWsName() {
		return wsName;
	}

	public void setWsName(String wsName) {
		this.wsName = wsName;
	}

	public String getWsCN() {
		return wsCN;
	}

	public void setWsCN(String wsCN) {
		this.wsCN = wsCN;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCN() {
		return userCN;
	}

	public void setUserCN(String userCN) {
		this.userCN = userCN;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
	
	public String toString() {
		return "ws:"+wsName+" user:"+userName+" pos:"+x+"/"+y+ " state:"+state;
		
	}




	public boolean isSelected() {
		return selected;
	}




	public void setSelected(boolean selected) {
		this.selected = selected;
		
		
	}

	
}
