// Stand-in for Architectury's InteractionEvent: only what CobblemonEditor calls; not the real library.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/**
 * Both events fire only through invoker(), not from game input; each returns the first
 * interrupting listener result, else pass.
 */
public interface InteractionEvent {
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = new Event<>(ls -> (p, hand, pos, face) -> {
        for (RightClickBlock l : ls) {
            EventResult r = l.click(p, hand, pos, face);
            if (r.interruptsFurtherEvaluation()) return r;
        }
        return EventResult.pass();
    });

    Event<RightClickItem> RIGHT_CLICK_ITEM = new Event<>(ls -> (p, hand) -> {
        for (RightClickItem l : ls) {
            CompoundEventResult<class_1799> r = l.click(p, hand);
            if (r.interruptsFurtherEvaluation()) return r;
        }
        return CompoundEventResult.pass();
    });

    interface RightClickBlock {
        EventResult click(class_1657 player, class_1268 hand, class_2338 pos, class_2350 face);
    }

    interface RightClickItem {
        CompoundEventResult<class_1799> click(class_1657 player, class_1268 hand);
    }
}
