/* Stand-in for the cocos2d for Android engine (not served): the root node the director runs. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
}
