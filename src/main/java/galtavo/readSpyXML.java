/*
 * SAX handler that picks one word pair at random from an XML word list and stores it in the shared
 * parameters fields. startDocument draws a row id and a 0-or-1 flag. startElement turns capture on
 * at the row with that id. characters gathers word1 and word2 text and gives one to playerWord and
 * the other to spyWord, following the flag. On the chosen row's end tag, endElement throws a
 * SAXException to stop parsing early, so callers get that exception on a successful read.
 */
package galtavo;

import java.util.Calendar;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class readSpyXML extends DefaultHandler {
		int stopReader = 0;
		int rand = -1;
		int oneOrtwo;
		String tagName;
		String wordID;
		String word1 = "";
		String word2 = "";
		@Override
		public void startDocument() throws SAXException {
			System.out.println("Start to read the XML file.");
			Calendar ca = Calendar.getInstance();
			// The result lies in 1 to 300: for example, 12345.6 plus 42 seconds gives 12387.6,
			// which modulo 300 is 87.6, truncates to 87, and adding 1 gives row 88.
			rand = ((int)(( Math.random() * 10000 * 3 + ca.get(Calendar.SECOND)) % 300)) +1;//从xml文件的纯数据行里随机生成一个数，即游戏用的词组id
			oneOrtwo= ((int)(( Math.random() * 10000) % 2));	//用于随机生成游戏用的词语在xml中的位置：游戏用词语对在xml中<row id="1"/>标签下的第一个还是第二个
			System.out.println(rand);
		}
		@Override
		public void endDocument() throws SAXException {
			System.out.println("Finish to read the XML file.");
		}
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes attr)
				throws SAXException {
			tagName = localName;
			
			// Every row element needs a numeric id attribute, or parseInt throws.
			if(tagName.equals("row") && (Integer.parseInt(attr.getValue("id")) == rand)){ 
				stopReader = 1;
				System.out.println(stopReader);
			}
			
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			tagName = "";// Whitespace after a closing tag belongs to no word.
			if((localName.equals("row")) & (stopReader == 1)){
				stopReader = 0;
				System.out.println(stopReader);
				throw new SAXException("Already get the data.");
			}
		}
		@Override
		public void characters(char ch[], int start, int length) throws SAXException {
			if(stopReader == 1 & tagName.equals("word1")){
				word1 += new String(ch,start,length);// A parser may hand one word over in several pieces.
				switch(oneOrtwo){
				// The field is reassigned on each chunk, so it ends up holding the whole
				// accumulated word.
				case 0:parameters.playerWord = word1;
				break;
				case 1:parameters.spyWord = word1;
				break;
				default:break;
				}
			}
			if(stopReader == 1 & tagName.equals("word2")){
				word2 += new String(ch,start,length);
				switch(oneOrtwo){
				case 0:parameters.spyWord = word2;
				break;
				case 1:parameters.playerWord = word2;
				break;
				default: break;
				}
			}
		}

	}
